/*
 * View callbacks for settlement configs: the config list, a loaded signal, and separate error
 * methods for loading and saving.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.SettleConf

/**
 * 结算配置契约
 */
interface SettleConfContract {
    interface SettleConfView : IView {
        fun showSettleConfigs(configs: List<SettleConf>)
        fun showConfigError(message: String)
        fun showSaveConfigError(message: String)
        fun onConfigLoaded()
    }
}
