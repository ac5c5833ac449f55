package activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.goautoticket.partners.R;

import utils.ImageLoader;

/**
 * Shows the profile picture whose URL arrives in the "PROFILE_PIC" extra, in a dialog-styled
 * window. A tap anywhere closes it. Without a URL the placeholder picture is shown.
 */
public class ProfilePictureDialogActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile_picture_dialog);

        ImageView profileImage = (ImageView) findViewById(R.id.activity_profile_picture_dialog_image);
        findViewById(R.id.activity_profile_picture_dialog_root).setOnClickListener(this);

        String profilePicUrl = getIntent().getStringExtra("PROFILE_PIC");
        if (!TextUtils.isEmpty(profilePicUrl)) {
            ImageLoader.loadImage(this, profilePicUrl, ContextCompat.getDrawable(this, R.drawable.ic_person), profileImage);
        } else {
            profileImage.setImageResource(R.drawable.ic_person);
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
