/*
 * Public fields holding an app name, image and link string.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.bean;

public class AppBean {
	
	public String AppName,img;	
	public String Link;

}
