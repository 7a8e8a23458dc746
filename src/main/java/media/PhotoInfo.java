/*
 * A plain holder, filled through setters, for the values the camera reports about one photo or
 * video file. Fields that are never set keep Java's defaults: 0 for the numbers and null for the
 * strings.
 */
package media;

/**
 * A photo or video file as the camera describes it.
 */
public class PhotoInfo {
    private int year;
    private int duration;
    private int height;
    private int width;
    private int percent;
    private int count;
    private String fileName;
    private String time;
    private String encoding;
    /**
     * A long, unlike the int fields, so it can hold values beyond the int range.
     */
    private long size;

    public void setYear(int year) {
        this.year = year;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
