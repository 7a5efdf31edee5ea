/*
 * Shows one template's title and plays its video. onCreate reads the Template serialized into the
 * "template" extra, shows its title, and starts the video view on its video URL.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import ellario.mvbitphotovideomaker.wpstatusmaker.R;
import ellario.mvbitphotovideomaker.wpstatusmaker.Retrofit.Models.Template;

/**
 * Plays the template passed as the "template" extra.
 */
public class PlayTemplateActivity extends AppCompatActivity {

    Template template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_template);
        // The caller must put a Template under "template". It is read back here and used without a
        // null check.
        template = (Template) getIntent().getSerializableExtra("template");

        TextView title = findViewById(R.id.title);
        title.setText(template.getTitle());
        VideoView videoView = findViewById(R.id.video);
        videoView.setVideoURI(Uri.parse(template.getVideoUrl()));
        videoView.start();
    }
}
