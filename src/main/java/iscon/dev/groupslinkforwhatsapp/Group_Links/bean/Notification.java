/*
 * Getter and setter pair for a message ID and a message text. Both fields are package-private and
 * start as null.
 */
package iscon.dev.groupslinkforwhatsapp.Group_Links.bean;

public class Notification {

    String messageId,message;

    public String getMesage() {
        return message;
    }

    public String getMessageID() {
        return messageId;
    }

    public void setMesage(String mesage) {
        this.message = mesage;
    }

    public void setMessageID(String messageID) {
        this.messageId = messageID;
    }
}
