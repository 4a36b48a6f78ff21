/*
 * Pairs a message's name with its stt string, both stored unchanged and replaceable through the
 * setters; no check keeps either non-null.
 */
package com.priletia.cm100h.model;

public class NameMessageModel {
    private String sttMessage;
    private String nameMessage;

    public NameMessageModel(String stt, String name) {
        sttMessage = stt;
        nameMessage = name;
    }

    public String getSttMessage() {
        return sttMessage;
    }

    public void setSttMessage(String sttMessage) {
        this.sttMessage = sttMessage;
    }

    public String getNameMessage() {
        return nameMessage;
    }

    public void setNameMessage(String nameMessage) {
        this.nameMessage = nameMessage;
    }
}
