/*
 * Holds one note as mutable fields whose initial values mark what was never set: -1 for the tip,
 * color and icon ids, and "" for the titles and assist info. tipsBroadcast and the int settings
 * get no initial value, so they read null and 0.
 */
package com.baidu.navisdk.api.yellowtip.data;

/**
 * A yellow tip shown as a note during guidance: the engine's tip id and texts, with the priority,
 * show type and style of its tip type, how long it shows and the note type.
 */
public class YellowTipNoteModel {

    /**
     * -1 stands for a tip id never set; getTipId is the only getter in the class.
     */
    private int tipId = -1;
    private String mainTitle = "";
    private String subTitle = "";
    private int backColorId = -1;
    private int iconId = -1;
    private String assistInfo = "";
    /**
     * Has no initial value, so it stays null until set, while the titles start empty; toString
     * prints it as "null".
     */
    private String tipsBroadcast;
    private int priority;
    private int showType;
    private int style;
    private int showDuration;
    private int noteType;

    public int getTipId() { return tipId; }
    public void setTipId(int tipId) { this.tipId = tipId; }
    public void setMainTitle(String mainTitle) { this.mainTitle = mainTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public void setBackColorId(int backColorId) { this.backColorId = backColorId; }
    public void setIconId(int iconId) { this.iconId = iconId; }
    public void setAssistInfo(String assistInfo) { this.assistInfo = assistInfo; }
    public void setTipsBroadcast(String tipsBroadcast) { this.tipsBroadcast = tipsBroadcast; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setShowType(int showType) { this.showType = showType; }
    public void setStyle(int style) { this.style = style; }
    public void setShowDuration(int showDuration) { this.showDuration = showDuration; }
    public void setNoteType(int noteType) { this.noteType = noteType; }

    @Override
    public String toString() {
        // Prints all twelve fields, so an unset id shows as -1 and an unset title as an empty
        // value.
        return "YellowTipNoteModel{tipId=" + tipId + ", mainTitle=" + mainTitle + ", subTitle=" + subTitle + ", backColorId="
                + backColorId + ", iconId=" + iconId + ", assistInfo=" + assistInfo + ", tipsBroadcast=" + tipsBroadcast
                + ", priority=" + priority + ", showType=" + showType + ", style=" + style + ", showDuration="
                + showDuration + ", noteType=" + noteType + "}";
    }
}
