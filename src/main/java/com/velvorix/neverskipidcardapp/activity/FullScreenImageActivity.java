/*
 * Shows the image whose URL arrives in the "image" extra full screen, with zoom up to four times,
 * and closes from either the close button or the back key. The close button's listener calls
 * onBackPressed, so both ways out log a debug line and then go through the default back handling.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.imagecaching.MenorImageView;

public class FullScreenImageActivity extends AppCompatActivity {

    private MenorImageView imgFullImage;
    private ImageView mImageButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_image);
        mImageButton = this.findViewById(R.id.full_screen_image_Close_ImageButton);
        imgFullImage = this.findViewById(R.id.imageView);
        // getExtras is read without a check, so the launching intent must carry extras.
        String image = getIntent().getExtras().getString("image");

        imgFullImage.setVisibility(View.VISIBLE);

        // The URL is loaded with a fixed "?v=" query suffix appended to whatever string was
        // passed.
        imgFullImage.setImageUrl(image + "?v=" + "5234523", false);
        imgFullImage.setMaxZoom(4f);
        setOnClickListener();
    }

    @Override
    public void onBackPressed() {
        Log.d("testjordan","test2");
        super.onBackPressed();
    }

    private void setOnClickListener(){
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("testjordan","test1");
                onBackPressed();
            }
        });
    }

}
