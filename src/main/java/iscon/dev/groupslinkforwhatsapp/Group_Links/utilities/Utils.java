/*
 * Holds the four endpoint URLs of the group service (categories, groups by category, name search,
 * add group) as public, non-final statics.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.utilities;

public class Utils {


    public static String urlCategory = "http://api.example/whatsappgroups/api/getCategory.php";
    public static String urlCategoryDetails = "http://api.example/whatsappgroups/api/getGroupByCategory.php";
    public static String urlsearchGroup = "http://api.example/whatsappgroups/api/searchGroupName.php";
    public static String urlAddGroup = "http://api.example/whatsappgroups/api/addGroup.php";




}
