/*
 * Non-cancelable update notice dialog. Callers fill in the message and notice texts and attach
 * click handlers to the icon and the update button. setMessage also caps the scroll view's height
 * at 150 dp when the message wraps to more than seven lines.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylerio.company.R;

public class UpdateNoticeDialog extends Dialog {
    private ImageView iconView;//标题
    private TextView titleView;//更新日志

    private Button updateButton;//更新赚钱
    private TextView noticeView;//更新日志
    private ScrollView scrollView;//更新日志文字

    public UpdateNoticeDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_update_notify);
        setCancelable(false);
        iconView = findViewById(R.id.iv_title);
        titleView = findViewById(R.id.tv_message);
        updateButton = findViewById(R.id.bt_update);
        noticeView = findViewById(R.id.tv_note);
        scrollView = findViewById(R.id.sl_content);
    }

    public void setMessage(String message) {
        if (titleView != null) {
            titleView.setText(message);
            // The line count is only known after layout, so the check is posted to run once the
            // text has been measured.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    int lines = titleView.getLineCount();
                    if (lines > 7) {
                        DisplayMetrics d = scrollView.getResources().getDisplayMetrics(); // 获取屏幕尺寸
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                        // 150 dp is converted by density, for example 450 px at density 3; the
                        // cast assumes the scroll view sits in a RelativeLayout.
                        layoutParams.height= (int)(d.density * 150);
                        scrollView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    public void setNoticeText(String text) {
        if (noticeView != null) {
            noticeView.setText(text);
        }
    }


    public void setIconClickListener(View.OnClickListener onClickListener){
        if(iconView!=null){
            iconView.setOnClickListener(onClickListener);
        }
    }

    public void setUpdateClickListener(View.OnClickListener onClickListener){
        if(updateButton!=null){
            updateButton.setOnClickListener(onClickListener);
        }
    }

}
