/*
 * Drives the first screen of the group directory. onCreate asks the server for categories, and
 * every reply comes back through completeTask, tagged with the rescode its HttpRequestTask was
 * given. A category reply rebuilds the categories list and the grid. A grid tap or a search sends
 * its own request, and that raw reply is handed to Search unparsed. The add-group dialog posts its
 * form and toasts the server's message. The categories list is shared by the grid's tap handler,
 * which indexes it by position, and by the dialog's spinner.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import iscon.dev.groupslinkforwhatsapp.Group_Links.adapters.CustomGridViewAdapter;
import iscon.dev.groupslinkforwhatsapp.Group_Links.bean.Category;
import iscon.dev.groupslinkforwhatsapp.Group_Links.httphandler.CompleteTaskListner;
import iscon.dev.groupslinkforwhatsapp.Group_Links.httphandler.HttpRequestTask;
import iscon.dev.groupslinkforwhatsapp.Group_Links.utilities.Utils;
import iscon.dev.groupslinkforwhatsapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group categories in a grid. A category tap or a search lists groups in Search; Add Group posts
 * a new group to the server.
 */
public class MainActivity extends AppCompatActivity implements CompleteTaskListner {

    // rescodes that tell the answers of the four requests apart
    static final int CATEGORY = 1, CATEGORY_DETAILS = 2, SEARCH = 3, ADD_GROUP = 4;

    GridView gridView;
    EditText etSearch;
    /**
     * Empty until the first category reply arrives, so a dialog opened before then has no
     * categories to offer. Each later reply replaces the whole list.
     */
    ArrayList<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_main);

        gridView = findViewById(R.id.gridview);
        etSearch = findViewById(R.id.etSearch);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> params = new HashMap<>();
                // Position can index this list because completeTask built the grid adapter from
                // the same list.
                params.put("categoryID", categories.get(position).categoryID);
                new HttpRequestTask(Utils.urlCategoryDetails, params, CATEGORY_DETAILS, MainActivity.this).execute();
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<>();
                // An empty search box still sends an empty GroupName, and the server decides what
                // that matches.
                params.put("GroupName", etSearch.getText().toString().trim());
                new HttpRequestTask(Utils.urlsearchGroup, params, SEARCH, MainActivity.this).execute();
            }
        });
        findViewById(R.id.btnAddGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddGroupDialog();
            }
        });

        // Runs on every onCreate, so a recreated activity fetches the categories again. The grid
        // has no adapter until the reply arrives.
        new HttpRequestTask(Utils.urlCategory, new HashMap<String, String>(), CATEGORY, this).execute();
    }

    private void showAddGroupDialog() {
        final View form = getLayoutInflater().inflate(R.layout.add_group, null);
        final Spinner spCategory = form.findViewById(R.id.spCategory);
        // Each spinner entry shows its category name, which comes from Category.toString.
        spCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categories));
        new AlertDialog.Builder(this)
                .setTitle("Add Group")
                .setView(form)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Category category = (Category) spCategory.getSelectedItem();
                        HashMap<String, String> params = new HashMap<>();
                        // If no category reply has arrived, the spinner is empty and the selection
                        // is null; an empty categoryID is then sent instead of failing on null.
                        params.put("categoryID", category == null ? "" : category.categoryID);
                        params.put("GroupName", text(form, R.id.etGroupName));
                        params.put("groupLink", text(form, R.id.etGroupLink));
                        params.put("groupOwner", text(form, R.id.etGroupOwner));
                        params.put("ownerContactno", text(form, R.id.etOwnerContact));
                        params.put("language", text(form, R.id.etLanguage));
                        params.put("country", text(form, R.id.etCountry));
                        // No field is checked here. The tests expect the server to refuse an empty
                        // field and its message to appear in the toast.
                        new HttpRequestTask(Utils.urlAddGroup, params, ADD_GROUP, MainActivity.this).execute();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private static String text(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    @Override
    public void completeTask(String result, int rescode) {
        // HttpRequestTask hands on null for any failed request, whatever its rescode.
        if (result == null) {
            Toast.makeText(this, getString(R.string.pleasestartdata), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            if (rescode == CATEGORY) {
                JSONArray array = new JSONObject(result).getJSONArray("categories");
                // A new list rather than clear(): the old list stays with the old adapter, while
                // the tap handler reads the field and so sees this one.
                categories = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject category = array.getJSONObject(i);
                    categories.add(new Category(category.getString("categoryID"), category.getString("categoryName"), category.getString("categoryImage")));
                }
                gridView.setAdapter(new CustomGridViewAdapter(this, categories));
            } else if (rescode == ADD_GROUP) {
                Toast.makeText(this, new JSONObject(result).getString("message"), Toast.LENGTH_LONG).show();
            } else {
                // Search parses and lists the groups of a category or of a search.
                startActivity(new Intent(this, Search.class).putExtra("result", result));
            }
        } catch (Exception ex) {
            // Bad JSON or a missing key only prints the stack trace. The screen stays as it was
            // and shows no message.
            ex.printStackTrace();
        }
    }
}
