/*
 * Shows one image full screen in a zoomable PhotoView, loading it with Glide from the "image_url"
 * extra. The optional caption comes from the "image_title" extra, and a back button closes the
 * screen. A missing URL leaves the image empty and shows an error text instead.
 */
package app.veltevan.modules.shared;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.veltevan.R;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class FullImageViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);

        PhotoView imageView = findViewById(R.id.imageview);
        TextView textTitle = findViewById(R.id.title_tv);
        String imageUrl = getIntent().getStringExtra("image_url");
        String title = getIntent().getStringExtra("image_title");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shared-element name "image" must match the one the launching screen uses.
            // Transition names exist only from Lollipop on.
            imageView.setTransitionName("image");
        }

        findViewById(R.id.bck_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(imageView);
        } else {
            // This overwrites any caption set above.
            textTitle.setText("Image Error");
        }
    }
}
