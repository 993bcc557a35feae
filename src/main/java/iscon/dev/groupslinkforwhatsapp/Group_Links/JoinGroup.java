/*
 * Fills the join screen from the extras of the intent that started it and, when Join is tapped,
 * hands the group link to whichever app handles viewing that address.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iscon.dev.groupslinkforwhatsapp.R;

/**
 * Shows the group that Search put in the extras; Join opens its invite link.
 */
public class JoinGroup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_group);

        Intent intent = getIntent();
        // Read once into a final local so the click listener below can still use it after onCreate
        // returns.
        final String groupLink = intent.getStringExtra("groupLink");
        ((TextView) findViewById(R.id.txtGroupName)).setText(intent.getStringExtra("GroupName"));
        ((TextView) findViewById(R.id.txtGroupOwner)).setText(intent.getStringExtra("groupOwner"));
        ((TextView) findViewById(R.id.txtOwnerContact)).setText(intent.getStringExtra("ownerContactno"));
        // Glide fetches the icon in the background and sets it into the image view when it
        // arrives.
        Glide.with(this).load(intent.getStringExtra("groupImage")).into((ImageView) findViewById(R.id.imgGroup));

        findViewById(R.id.btnJoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(groupLink)));
            }
        });
    }
}
