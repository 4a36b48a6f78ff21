/*
 * Describes one placeholder or text run inside a message line: its kind, an optional slot, the
 * label shown for it, a value, and the inclusive span of characters it covers. The constructor
 * picks the label and its width from the type, so for each tagged type the character count equals
 * the label's length and the end point is start plus count minus one. Callers then move or resize
 * the item through the setters.
 */
package com.priletia.cm100h.model;

import com.priletia.cm100h.utils.EnumApp;

import java.io.Serializable;
import java.util.Locale;

public class MessageItemDetail implements Serializable {
    /**
     * Declared explicitly so deserialization compares this value instead of one computed from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    private EnumApp.MessageItemType messageItemType;
    private int messageItemSlot;
    private String messageItemText;
    private String messageItemValue;
    private int startPointMessageItem;
    private int endPointMessageItem;
    private int textCountMessageItem;

    public MessageItemDetail(EnumApp.MessageItemType type, int slot, int location) {
        this.messageItemType = type;
        // The slot is reset to 0 here and only the Counter, BoxLot and ShiftCode branches store
        // the argument, so Time, Date, Logo and the rest report slot 0 even though Logo uses the
        // argument in its label.
        this.messageItemSlot = 0;

        // Plain text starts empty, so its span collapses to a single point: start and end both
        // equal location and the count is 0, unlike the tagged types where end is location plus
        // width minus one.
        if (type == EnumApp.MessageItemType.Text) {
            this.messageItemText = "";
            this.messageItemValue = "";
            this.startPointMessageItem = location;
            this.endPointMessageItem = location;
            this.textCountMessageItem = 0;
        } else if (type == EnumApp.MessageItemType.Time) {
            this.messageItemText = "[Time]";
            this.messageItemValue = "";
            this.startPointMessageItem = location;
            // Width 6 is the length of "[Time]"; with location 4 the span runs from 4 to 9.
            this.endPointMessageItem = (location + 6) - 1;
            this.textCountMessageItem = 6;
        } else if (type == EnumApp.MessageItemType.Date) {
            this.messageItemText = "[Date]";
            this.messageItemValue = "";
            this.startPointMessageItem = location;
            this.endPointMessageItem = (location + 6) - 1;
            this.textCountMessageItem = 6;
        } else if (type == EnumApp.MessageItemType.ExpireDate) {
            this.messageItemText = "[Exp_Date]";
            this.messageItemValue = "";
            this.startPointMessageItem = location;
            this.endPointMessageItem = (location + 10) - 1;
            this.textCountMessageItem = 10;
        } else if (type == EnumApp.MessageItemType.Counter) {
            // For a slot outside 0 to 5 nothing beyond the type and slot 0 is set, so text and
            // value stay null and start, end and count stay 0.
            if (slot >= 0 && slot <= 5) {
                this.messageItemSlot = slot;
                this.messageItemText = "[Counter" + String.valueOf(slot + 1) + "]"; // +1 so the label is numbered 1 to 6
                this.messageItemValue = "";
                this.startPointMessageItem = location;
                this.endPointMessageItem = (location + 10) - 1;
                this.textCountMessageItem = 10;
            }
        } else if (type == EnumApp.MessageItemType.BoxLot) {
            if (slot >= 0 && slot <= 2) {
                this.messageItemSlot = slot;
                // Slot 1 gives "[BL02:C1 / BL02:C2]", 19 characters, matching the width set below.
                this.messageItemText = "[BL0" + String.valueOf(slot + 1) + ":C1 / BL0" + String.valueOf(slot + 1) + ":C2]";
                this.messageItemValue = "";
                this.startPointMessageItem = location;
                this.endPointMessageItem = (location + 19) - 1;
                this.textCountMessageItem = 19;
            }
        } else if (type == EnumApp.MessageItemType.ShiftCode) {
            // Same rule as Counter but for slots 0 to 3; an out-of-range slot leaves the text null
            // and the span at 0.
            if (slot >= 0 && slot <= 3) {
                this.messageItemSlot = slot;
                this.messageItemText = "[S.code" + String.valueOf(slot + 1) + "]"; // +1 so the label is numbered 1 to 4
                this.messageItemValue = "";
                this.startPointMessageItem = location;
                this.endPointMessageItem = (location + 9) - 1;
                this.textCountMessageItem = 9;
            }
        } else if (type == EnumApp.MessageItemType.StaticBarcode) {
            this.messageItemText = "[StaticBarcode]";
            this.messageItemValue = "";
            this.startPointMessageItem = location;
            this.endPointMessageItem = (location + 15) - 1;
            this.textCountMessageItem = 15;
        } else if (type == EnumApp.MessageItemType.DynamicBarcode) {
            this.messageItemText = "[DynamicBarcode]";
            this.messageItemValue = "";
            this.startPointMessageItem = location;
            this.endPointMessageItem = (location + 16) - 1;
            this.textCountMessageItem = 16;
        } else if (type == EnumApp.MessageItemType.Logo) {
            // The slot is not range-checked here; %02d pads to two digits, so slot 0 gives
            // "[Logo01]", the 8 characters used as the width.
            this.messageItemText = "[Logo" + String.format(Locale.ENGLISH, "%02d", slot + 1) + "]";
            this.messageItemValue = "";
            this.startPointMessageItem = location;
            this.endPointMessageItem = (location + 8) - 1;
            this.textCountMessageItem = 8;
        }
    }

    public EnumApp.MessageItemType getMessageItemType() {
        return messageItemType;
    }

    public void setMessageItemType(EnumApp.MessageItemType messageItemType) {
        this.messageItemType = messageItemType;
    }

    public String getMessageItemValue() {
        return messageItemValue;
    }

    public void setMessageItemValue(String messageItemValue) {
        this.messageItemValue = messageItemValue;
    }

    public String getMessageItemText() {
        return messageItemText;
    }

    public void setMessageItemText(String messageItemText) {
        this.messageItemText = messageItemText;
    }

    public int getStartPointMessageItem() {
        return startPointMessageItem;
    }

    public void setStartPointMessageItem(int startPointMessageItem) {
        this.startPointMessageItem = startPointMessageItem;
    }

    public int getEndPointMessageItem() {
        return endPointMessageItem;
    }

    public void setEndPointMessageItem(int endPointMessageItem) {
        this.endPointMessageItem = endPointMessageItem;
    }

    public int getTextCountMessageItem() {
        return textCountMessageItem;
    }

    public void setTextCountMessageItem(int textCountMessageItem) {
        this.textCountMessageItem = textCountMessageItem;
    }

    public int getMessageItemSlot() {
        return messageItemSlot;
    }

    public void setMessageItemSlot(int messageItemSlot) {
        this.messageItemSlot = messageItemSlot;
    }
}
