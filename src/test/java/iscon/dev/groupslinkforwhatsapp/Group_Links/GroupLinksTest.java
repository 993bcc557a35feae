/*
 * Exercises the group directory against StubServer. It covers the category grid, listing a
 * category's groups, searching, the join screen and its link, and adding a group. It also covers
 * FileTarget's save callbacks and how Search parses replies and builds icon links. Most tests open
 * MainActivity, wait for the category reply to give the grid an adapter, then follow the started
 * intents by hand, building each next activity from the intent that MainActivity or Search
 * started.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import iscon.dev.groupslinkforwhatsapp.AppRun;
import iscon.dev.groupslinkforwhatsapp.Group_Links.bean.Category;
import iscon.dev.groupslinkforwhatsapp.Group_Links.bean.Groups;
import iscon.dev.groupslinkforwhatsapp.Group_Links.utilities.FileTarget;
import iscon.dev.groupslinkforwhatsapp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupLinksTest extends AppRun {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The grid has no adapter until the category reply arrives, so a non-null adapter marks it as
     * loaded.
     */
    private MainActivity openCategories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridview);
        assertTrue(AppRun.waitFor(() -> grid.getAdapter() != null));
        return main;
    }

    /** The Search screen the next started intent opens, once the answer has arrived. */
    private Search nextSearch() throws Exception {
        // A one-slot array lets the lambda keep the intent it took, because nextStarted removes it
        // from the record.
        Intent[] started = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (started[0] = AppRun.nextStarted()) != null));
        assertEquals(Search.class.getName(), started[0].getComponent().getClassName());
        // Search is built from the very intent MainActivity started, so it receives the reply in
        // that intent's result extra.
        return Robolectric.buildActivity(Search.class, started[0]).setup().get();
    }

    private Search search(MainActivity main, String name) throws Exception {
        ((EditText) main.findViewById(R.id.etSearch)).setText(name);
        main.findViewById(R.id.btnSearch).performClick();
        return nextSearch();
    }

    private static List<String> names(Search search) {
        List<String> names = new ArrayList<>();
        for (Groups group : search.groups) {
            names.add(group.getGroupName());
        }
        return names;
    }

    @Test
    public void categoriesShowInTheGridWithTheirNames() throws Exception {
        GridView grid = openCategories().findViewById(R.id.gridview);
        // The server's reply holds three categories, and the second one, at position 1, is named
        // Sports.
        assertEquals(3, grid.getAdapter().getCount());
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.android_gridview_text);
        assertEquals("Sports", name.getText().toString());
    }

    @Test
    public void categoryTapListsOnlyThatCategorysGroups() throws Exception {
        GridView grid = openCategories().findViewById(R.id.gridview);
        // Position 1 is the category with id 2, so every listed group must carry that id.
        grid.performItemClick(null, 1, 1);
        Search search = nextSearch();
        assertEquals(2, ((ListView) search.findViewById(R.id.list)).getAdapter().getCount());
        for (Groups group : search.groups) {
            assertEquals("2", group.getCategoryID());
        }
    }

    @Test
    public void searchListsGroupsWhoseNameHoldsTheTextAndNothingElse() throws Exception {
        MainActivity main = openCategories();
        // Matching ignores case: FRIEND finds both Friends groups, in the order the server sends
        // them.
        assertEquals(Arrays.asList("Old School Friends", "College Friends"), names(search(main, "FRIEND")));
        Search none = search(main, "no such group");
        assertEquals(0, none.groups.size());
        // When no group matches, the list is left without an adapter rather than given an empty
        // one.
        assertNull(((ListView) none.findViewById(R.id.list)).getAdapter());

        AppRun.goOffline();
        // Offline, Search shows the no-data toast even when it is given a reply. The earlier
        // Search is used here only to read the string resource.
        Robolectric.buildActivity(Search.class, new Intent().putExtra("result", "{}")).setup();
        assertEquals(none.getString(R.string.pleasestartdata), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTapOpensJoinGroupWhoseJoinOpensTheLink() throws Exception {
        Search search = search(openCategories(), "cricket");
        ListView list = search.findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        Intent intent = AppRun.nextStarted();
        assertEquals(JoinGroup.class.getName(), intent.getComponent().getClassName());
        // The icon address passed on is derived from the invite code at the end of the group link.
        assertEquals("https://chat.whatsapp.com/invite/icon/MnOpQr789", intent.getStringExtra("groupImage"));
        JoinGroup join = Robolectric.buildActivity(JoinGroup.class, intent).setup().get();
        assertEquals("Cricket Fans", ((TextView) join.findViewById(R.id.txtGroupName)).getText().toString());
        assertEquals("Vikram", ((TextView) join.findViewById(R.id.txtGroupOwner)).getText().toString());
        assertEquals("9000000003", ((TextView) join.findViewById(R.id.txtOwnerContact)).getText().toString());
        // Join must open the group link itself as a view intent.
        join.findViewById(R.id.btnJoin).performClick();
        Intent view = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://chat.whatsapp.com/MnOpQr789", view.getDataString());
    }

    @Test
    public void addedGroupShowsInItsCategoryAndInSearchAndAnEmptyFieldIsRefused() throws Exception {
        MainActivity main = openCategories();
        // Two passes: first with an empty owner, which must be refused, then with a filled-in
        // owner, which must be stored. Spinner selection 2 is the third category, the one the grid
        // shows at position 2 below.
        for (String owner : new String[]{"", "Nisha"}) {
            main.findViewById(R.id.btnAddGroup).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            ((Spinner) form.findViewById(R.id.spCategory)).setSelection(2);
            ((EditText) form.findViewById(R.id.etGroupName)).setText("Remote Jobs India");
            ((EditText) form.findViewById(R.id.etGroupLink)).setText("https://chat.whatsapp.com/RemoteJobs1");
            ((EditText) form.findViewById(R.id.etGroupOwner)).setText(owner);
            ((EditText) form.findViewById(R.id.etOwnerContact)).setText("9000000009");
            ((EditText) form.findViewById(R.id.etLanguage)).setText("Hindi");
            ((EditText) form.findViewById(R.id.etCountry)).setText("India");
            ((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Read before the looper runs, so the reply's toast can't have replaced it yet. On the
            // second pass this is the refusal message, so the two server messages must differ for
            // the wait to end.
            String before = ShadowToast.getTextOfLatestToast();
            assertTrue(AppRun.waitFor(() -> !Objects.equals(ShadowToast.getTextOfLatestToast(), before)));
            if (owner.isEmpty()) {
                assertEquals("Please fill in groupOwner", ShadowToast.getTextOfLatestToast());
                // The refused group must not have been stored, so a search for remote finds
                // nothing.
                assertEquals(0, search(main, "remote").groups.size());
            }
        }
        assertEquals("Group added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Remote Jobs India"), names(search(main, "remote")));
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
        // The new group is listed after the category's existing group.
        assertEquals(Arrays.asList("Job Alerts", "Remote Jobs India"), names(nextSearch()));
    }

    @Test
    public void fileTargetWritesTheBitmapOrReportsTheFailure() throws Exception {
        final List<Object> calls = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File saved = new File(folder.getRoot(), "group.jpg");
        // The second path points into a folder that doesn't exist, so writing there must fail.
        for (File file : new File[]{saved, new File(folder.getRoot(), "missing/group.jpg")}) {
            // onResourceReady is called directly with the bitmap, so no image loader runs.
            new FileTarget(file.getPath(), 4, 4) {
                @Override
                public void onFileSaved() {
                    calls.add("saved");
                }

                @Override
                public void onSaveException(Exception e) {
                    calls.add(e);
                }
            }.onResourceReady(bitmap, null);
        }
        assertTrue(saved.length() > 0);
        assertEquals("saved", calls.get(0));
        // Callbacks arrive in path order: first the save, then an IOException for the missing
        // folder.
        assertTrue(calls.get(1) instanceof IOException);
    }

    @Test
    public void parseDataKeepsOnlySuccessfulCompleteGroups() {
        // parseData is then called directly with each reply in turn.
        Search search = Robolectric.buildActivity(Search.class, new Intent()).setup().get();
        String group = "{\"categoryID\":\"1\",\"groupID\":\"1\",\"GroupName\":\"A\",\"groupImage\":\"\",\"groupLink\":\"x\",\"groupOwner\":\"o\",\"ownerContactno\":\"1\"}";
        // success 0 keeps no group, even though the array holds a complete one.
        search.parseData("{\"success\":0,\"groups\":[" + group + "]}");
        assertEquals(0, search.groups.size());
        search.parseData("{\"success\":1,\"groups\":[]}");
        assertEquals(0, search.groups.size());
        // A complete group, then one with only a name, then the same complete group again: this
        // ends with a single group in the list and in its adapter.
        search.parseData("{\"success\":1,\"groups\":[" + group + ",{\"GroupName\":\"B\"}," + group + "]}");
        assertEquals(1, search.groups.size());
        assertEquals(1, ((ListView) search.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void iconUrlTakesTheLinksLastPartOrTheWholeLink() {
        Search search = Robolectric.buildActivity(Search.class, new Intent()).setup().get();
        search.parseData("{\"success\":1,\"groups\":[{\"categoryID\":\"1\",\"groupID\":\"1\",\"GroupName\":\"A\",\"groupImage\":\"\","
                + "\"groupLink\":\"NoSlashCode\",\"groupOwner\":\"o\",\"ownerContactno\":\"1\"}]}");
        ((ListView) search.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // A link with no slash is used whole as the code in the icon address.
        assertEquals("https://chat.whatsapp.com/invite/icon/NoSlashCode", AppRun.nextStarted().getStringExtra("groupImage"));
    }
}
