/*
 * Holds the projection settings and carries them across Parcel boundaries. The Parcel constructor
 * reads the fields in exactly the order that writeToParcel writes them, with needAck sent as an
 * int 1 or 0. Frame rate defaults to 25 and quality to 80 when they are not set, and a parcel
 * round trip keeps whatever values were set.
 */
package projection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How frames are projected to the device, as the device reports it. Frame rate and fps are one
 * value: the navigation screen takes a frame every 1000/fps ms.
 */
public class ProjectionParam implements Parcelable {
    private int density;
    private int bitRate;
    private int width;
    private int height;
    /**
     * The default of 25 fps means a frame every 40 ms (1000/25) under the rule in the class
     * comment.
     */
    private int frameRate = 25;
    private int iFrameInterval;
    private int protocol;
    private int quality = 80;
    private boolean needAck;

    public ProjectionParam() {
    }

    /**
     * Reads the nine values in the order that writeToParcel writes them; adding or reordering a
     * field means changing both methods, or every value after it is read into the wrong field.
     */
    protected ProjectionParam(Parcel in) {
        density = in.readInt();
        bitRate = in.readInt();
        width = in.readInt();
        height = in.readInt();
        frameRate = in.readInt();
        iFrameInterval = in.readInt();
        protocol = in.readInt();
        quality = in.readInt();
        // Any nonzero int reads back as true.
        needAck = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(density);
        dest.writeInt(bitRate);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(frameRate);
        dest.writeInt(iFrameInterval);
        dest.writeInt(protocol);
        dest.writeInt(quality);
        dest.writeInt(needAck ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances, and the Parcelable contract requires the field name
     * CREATOR.
     */
    public static final Creator<ProjectionParam> CREATOR = new Creator<ProjectionParam>() {
        @Override
        public ProjectionParam createFromParcel(Parcel in) {
            return new ProjectionParam(in);
        }

        @Override
        public ProjectionParam[] newArray(int size) {
            return new ProjectionParam[size];
        }
    };

    public void setDensity(int density) {
        this.density = density;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** Same value as the frame rate. */
    public void setFps(int fps) {
        // Delegates to setFrameRate, so setFps and setFrameRate write the same field, which getFps
        // reads back.
        setFrameRate(fps);
    }

    public int getFps() {
        return frameRate;
    }

    public void setIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }

    public boolean isNeedAck() {
        return needAck;
    }

    @Override
    public String toString() {
        return "ProjectionParam{density=" + density + ", bitRate=" + bitRate + ", width=" + width
                + ", height=" + height + ", fps=" + frameRate + ", iFrameInterval=" + iFrameInterval
                + ", protocol=" + protocol + ", quality=" + quality + ", needAck=" + needAck + "}";
    }
}
