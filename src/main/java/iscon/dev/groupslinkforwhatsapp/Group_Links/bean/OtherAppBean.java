/*
 * Holds three public strings set once by the constructor: imagelink, categoryname and dowloadlink.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.bean;

public class OtherAppBean {
	
	public String imagelink,categoryname,dowloadlink;

	public OtherAppBean(String imagelink,
			String categoryname, String dowloadlink) {
		super();
		this.imagelink = imagelink;
		this.categoryname = categoryname;
		this.dowloadlink = dowloadlink;
	}
	
}
