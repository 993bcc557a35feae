/*
 * Shows a list of groups parsed from a JSON string that the launching Intent passes as the
 * "result" extra, and opens JoinGroup for the tapped group. onCreate warns if the device is
 * offline, parses the JSON into the groups list and binds it to the ListView through
 * DetailsAdapter1, then styles the status bar and toolbar. The groups field is shared between
 * parseData and ItemClickListener, which reads entries by list position, so parsing has to happen
 * before any row can be clicked.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import iscon.dev.groupslinkforwhatsapp.Group_Links.adapters.DetailsAdapter1;
import iscon.dev.groupslinkforwhatsapp.Group_Links.bean.Groups;
import iscon.dev.groupslinkforwhatsapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search extends Activity {

    ListView listView;
    Toolbar toolbar;
    String result;
    DetailsAdapter1 adapter;

    ArrayList<Groups> groups;

    /**
     * Returns true only when an active network exists and reports itself connected; otherwise it
     * also shows a long toast. onCreate ignores the return value, so the toast is the only visible
     * effect there.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes first to keep isConnected from being called on null.
        boolean connected = networkInfo != null && networkInfo.isConnected();
        if (connected == false) {
            Toast.makeText(ctx, getString(R.string.pleasestartdata),
                    Toast.LENGTH_LONG).show();
        }
        return connected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        listView = findViewById(R.id.list);

        isNetworkAvailable(this);
        // The whole server response arrives as one string extra; parseData does all the decoding,
        // and any parse failure is caught there, so the screen still opens.
        result = getIntent().getStringExtra("result");

        // Runs before the item-click listener is attached, so groups is filled before a click
        // handler can read it.
        parseData(result);

        // setStatusBarColor only exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
        // makes the window paint the status bar in that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        toolbar = findViewById(R.id.searchtoolbar);
        toolbar.setTitle("Search Group");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());

        listView.setOnItemClickListener(new ItemClickListener());

    }

    /**
     * Expects a response shaped like {"success":1,"groups":[{...}]}; any other success value
     * leaves groups empty. The keys are case-sensitive, for example "GroupName" and
     * "ownerContactno". A missing key or malformed entry throws into the catch, which only prints
     * the trace, so the groups added before the bad entry stay in the list and on screen.
     */
    public void parseData(String json) {

        groups = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(json);

            if (response.getInt("success") == 1) {
                JSONArray jsonArray = response.getJSONArray("groups");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject groupJson = jsonArray.getJSONObject(i);

                    String categoryId = groupJson.getString("categoryID");
                    String groupId = groupJson.getString("groupID");
                    String groupName = groupJson.getString("GroupName");
                    String groupImage = groupJson.getString("groupImage");
                    String groupLink = groupJson.getString("groupLink");
                    String groupOwner = groupJson.getString("groupOwner");
                    String ownerContactNo = groupJson.getString("ownerContactno");
                    // The response carries no language or country, so both are stored as empty
                    // strings.
                    String language = "";
                    String country = "";

                    Groups group = new Groups(categoryId, groupId, groupName, groupImage, groupLink, groupOwner, ownerContactNo, language, country);
                    groups.add(group);
                    // The adapter wraps the same groups list that ItemClickListener indexes, so a
                    // row's position is its index in groups.
                    adapter = new DetailsAdapter1(getApplicationContext(), groups);
                    listView.setAdapter(adapter);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Makes the toolbar's back arrow act like the system back button.
     */
    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Opens JoinGroup for the tapped row and passes the group's fields as extras, using the same
     * key names as the JSON.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            String groupLink = groups.get(position).groupLink;
            int pos = groupLink.lastIndexOf('/');
            String inviteCode = groupLink.substring(pos + 1);

            // The "groupImage" extra carries this icon URL built from the invite code, not the
            // groupImage value that came in the JSON.
            String iconUrl = "https://chat.whatsapp.com/invite/icon/" + inviteCode;

            Intent intent = new Intent(getApplicationContext(), JoinGroup.class);
            intent.putExtra("categoryID", groups.get(position).getCategoryID());
            intent.putExtra("groupID", groups.get(position).getGroupID());
            intent.putExtra("GroupName", groups.get(position).getGroupName());
            intent.putExtra("groupImage", iconUrl);
            intent.putExtra("groupLink", groups.get(position).getGroupLink());
            intent.putExtra("groupOwner", groups.get(position).getGroupOwner());
            intent.putExtra("ownerContactno", groups.get(position).getOwnerContactno());
            startActivity(intent);
        }
    }
}
