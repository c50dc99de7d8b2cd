/*
 * Tests CacheManager in Robolectric's application cache directory, covering the reported size and
 * clearing. It also checks how formatSize picks between KB, MB and GB.
 */
package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheManagerTest {

    @Test
    fun cacheSizeCountsNestedFilesAndClearEmptiesIt() {
        val context = RuntimeEnvironment.getApplication()
        File(context.cacheDir, "a.bin").writeBytes(ByteArray(1024))
        File(context.cacheDir, "dir").apply { mkdirs() }.resolve("b.bin").writeBytes(ByteArray(512))
        // 1024 + 512 = 1536 bytes, which is 1.5 KB and shows as "1.50KB". This proves the file
        // inside the subdirectory is counted.
        assertEquals("1.50KB", CacheManager.getCacheSize(context))

        CacheManager.clearCache(context)
        assertEquals("0KB", CacheManager.getCacheSize(context))
    }

    @Test
    fun sizeStepsUpByUnits() {
        // Anything below 1024 bytes shows as "0KB"; no byte unit is used.
        assertEquals("0KB", CacheManager.formatSize(1023.0))
        assertEquals("2.00MB", CacheManager.formatSize(2.0 * 1024 * 1024))
        // 1.25 × 1024³ bytes steps up twice past KB and gives "1.25GB".
        assertEquals("1.25GB", CacheManager.formatSize(1.25 * 1024 * 1024 * 1024))
    }
}
