/*
 * Single-method callback through which a finished task hands back its result string and an integer
 * code.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.httphandler;

public interface CompleteTaskListner {
    void completeTask(String result, int rescode);
}
