/*
 * Non-cancelable dialog that starts an APK download when shown and displays its percentage and
 * kilobyte counts. onShow configures ApkDownloader with the URL, save path and a DownloadTask
 * whose listener posts progress updates through progressBar to the UI thread. Completion and
 * failure both dismiss the dialog and finish all activities through HZActivityManager; failure
 * shows a toast first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylerio.baselib.utils.HZActivityManager;
import com.cylerio.company.App;
import com.cylerio.company.R;

import java.io.File;

/**
 * 软件更新进度弹出框
 */
public class UpdateProgressDialog extends Dialog implements DialogInterface.OnShowListener {

    private String version;//版本
    private String apkUrl;//下载的URL
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView sizeView;

    public UpdateProgressDialog(Context context, String version, String url) {
        super(context, R.style.CommonDialog);
        this.version = version;
        this.apkUrl = url;

        // The show listener starts the download, so each time this dialog is shown a new
        // ApkDownloader is started.
        setOnShowListener(this);

        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        //横向满屏，左右边距15dp
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Full screen width minus 30 dp, giving 15 dp margins on each side: 1080 px at density 3
        // gives 990 px.
        p.width = d.widthPixels - (int)(d.density * 30);
        titleView = findViewById(R.id.update_version_title);
        progressBar = findViewById(R.id.update_version_progress);
        percentView = findViewById(R.id.update_version_percent);
        sizeView = findViewById(R.id.update_version_size);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void updateProgress(long total, long progress) {
        //进度显示计算
        int percent = (int) (progress * 100 / total);
        progressBar.setProgress(percent);
        //百分比显示
        percentView.setText(percent + "%");
        //当前下载量/总下载量
        sizeView.setText(String.format("%sKB/%sKB", progress / 1024, total / 1024));
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        setTitleText(String.format("示例应用v%s下载中...", version));
        ApkDownloader apkDownloader = ApkDownloader.create(App.Companion.getMAppContext());
        apkDownloader.setFileName("hz_company.apk");
        apkDownloader.setUrl(apkUrl);
        apkDownloader.setSavePath(AppVersionChecker.INSTANCE.getApkPath());
        apkDownloader.setIcon(R.mipmap.ic_launcher);
        apkDownloader.setAuthority("com.cylerio.company.fileprovider");
        DownloadTask task = new DownloadTask().setListener(new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int total, int progress) {
                // Posting through progressBar runs the update on the UI thread whatever thread
                // calls the listener; the int arguments widen to long.
                progressBar.post(() -> updateProgress(total, progress));
            }

            @Override
            public void onComplete(File file) {
                progressBar.post(() -> {
                    dismiss();
                    HZActivityManager.INSTANCE.finishAllActivity();
                });
            }

            @Override
            public void onError(Exception e) {
                progressBar.post(() -> {
                    dismiss();
                    ToastUtils.show("下载更新包失败");
                    HZActivityManager.INSTANCE.finishAllActivity();
                });
            }

            @Override
            public void onCancel() {
            }
        });
        apkDownloader.setTask(task);
        apkDownloader.start();
    }
}
