/*
 * Holds one editable message: its name, creation date, font type, line count, and for each printer
 * line both a list of MessageItemDetail items and a display string. The constructor sizes both
 * lists to Constant.NUMBER_LINE_PRINTER_SUPPORT, so one line index can be used with either list
 * from the start. The getters hand out the lists themselves, so edits made through them change
 * this model directly.
 */
package com.priletia.cm100h.model;

import com.priletia.cm100h.utils.Constant;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Not set by the constructor, so it stays null until setMessageDateCreated is called.
     */
    private String messageDateCreated;
    private String messageName;
    private int messageFontType = 0;
    private int messgeNumberOfLine = 0;
    private ArrayList<ArrayList<MessageItemDetail>> messageContent;
    private ArrayList<String> messageDisplay;

    public String getMessageDateCreated() {
        return messageDateCreated;
    }

    public void setMessageDateCreated(String messageDateCreated) {
        this.messageDateCreated = messageDateCreated;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public int getMessageFontType() {
        return messageFontType;
    }

    public void setMessageFontType(int messageFontType) {
        this.messageFontType = messageFontType;
    }

    public int getMessgeNumberOfLine() {
        return messgeNumberOfLine;
    }

    public void setMessgeNumberOfLine(int messgeNumberOfLine) {
        this.messgeNumberOfLine = messgeNumberOfLine;
    }

    public ArrayList<ArrayList<MessageItemDetail>> getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(ArrayList<ArrayList<MessageItemDetail>> messageContent) {
        this.messageContent = messageContent;
    }

    public ArrayList<String> getMessageDisplay() {
        return messageDisplay;
    }

    public void setMessageDisplay(ArrayList<String> messageDisplay) {
        this.messageDisplay = messageDisplay;
    }

    /**
     * The third argument is stored as messgeNumberOfLine; both lists start with one empty item
     * list and one empty string per supported line.
     */
    public MessageModel(String message_name, int font_type, int font_size) {
        this.messageName = message_name;
        this.messageFontType = font_type;
        this.messgeNumberOfLine = font_size;
        this.messageContent = new ArrayList<>();
        this.messageDisplay = new ArrayList<>();
        for (int i = 0; i < Constant.NUMBER_LINE_PRINTER_SUPPORT; i++) {
            this.messageContent.add(new ArrayList<>());
            this.messageDisplay.add("");
        }
    }

    public void RefreshTextLine(int lineIndex, int location, int len) {
    }
}
