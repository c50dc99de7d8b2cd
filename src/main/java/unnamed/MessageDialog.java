/*
 * Non-cancelable dialog that shows a title and a message, is sized from the screen width, and is
 * dismissed by its close view through DialogCloseListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylerio.company.R;

import java.util.Objects;

/**
 * 常见的标题-内容的模式的Dialog
 */

public class MessageDialog extends Dialog {
    private TextView titleView;//标题内容View
    private TextView messageView;//文字内容View
    private TextView closeView;//关闭View

    public MessageDialog(@NonNull Context context, String titleMessage, String message) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_layout_common_new);
        setCancelable(false);
        // setContentView must run first; requireNonNull throws NullPointerException if the dialog
        // has no window.
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Both sizes derive from the screen width: on a 1080 px wide screen the width is
        // (int)849.6 = 849 px and the height is 1224 px.
        params.width = (int) (d.widthPixels * 59.0F / 75.0F); // 宽度设置为屏幕宽度的59/75
        params.height = (int) (d.widthPixels * 85.0F / 75.0F);
        getWindow().setAttributes(params);
        titleView = findViewById(R.id.tv_total_title);
        messageView = findViewById(R.id.tv_message);
        closeView = findViewById(R.id.tv_close);
        titleView.setText(titleMessage);
        messageView.setText(message);
        closeView.setOnClickListener(new DialogCloseListener(this));
    }

    /**
     * Called by DialogCloseListener; setCancelable(false) blocks cancelling with the back key, so
     * this is the dialog's own way to close.
     */
    final void onCloseClicked(View view) {
        this.dismiss();
    }

}
