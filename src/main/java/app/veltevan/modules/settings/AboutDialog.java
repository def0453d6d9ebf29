/*
 * Shows an About dialog in the RightDialog style, with a custom title bar, a close icon that
 * dismisses it, and version text filled in by GlooScreenUtils.
 */
package app.veltevan.modules.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import zw.co.c2.gloo.utils.GlooScreenUtils;

public class AboutDialog extends Dialog {

    @BindView(R.id.close_icon)
    ImageView navClose;

    @BindView(R.id.custom_nav_title)
    TextView customNavTitle;

    @BindView(R.id.version)
    TextView versionTv;


    public AboutDialog(Context context) {
        super(context, R.style.RightDialog);

        // requestWindowFeature must come before setContentView, and ButterKnife.bind after it,
        // because the bound views live in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_about);
        ButterKnife.bind(this);

        customNavTitle.setText("About");
        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        GlooScreenUtils.showVersionInfo(context, versionTv);
    }
}
