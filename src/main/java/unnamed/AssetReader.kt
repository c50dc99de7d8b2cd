package unnamed

import android.content.Context
import java.io.IOException

/**
 * Reads a file from the app's assets as UTF-8 text.
 */
object AssetReader {

    /**
     * Returns the whole text of assets/[fileName], or "" when the asset cannot be read.
     */
    fun readAssetText(context: Context, fileName: String): String {
        return try {
            // use closes the stream even when reading throws; a missing asset throws IOException
            // and gives "".
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            ""
        }
    }
}
