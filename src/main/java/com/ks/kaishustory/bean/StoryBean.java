package com.ks.kaishustory.bean;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerColumn;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerGame;

import java.io.Serializable;
import java.util.List;

public class StoryBean extends PublicUseBean<StoryBean> implements Cloneable, Parcelable {
    /**
     * Known voicetype values; the is...VoiceType methods compare against them one by one.
     */
    public static final int VOICE_TYPE_STORY = 1;
    public static final int VOICE_TYPE_MMWK = 4;
    public static final int VOICE_TYPE_CHILDREN_SONG = 5;
    public static final int VOICE_TYPE_VIDEO_COURSE = 7;
    public static final int VOICE_TYPE_VIDEO_FRAGMENT = 100;
    public static final int VOICE_TYPE_VIDEO = 101;
    public static final int VOICE_TYPE_VIDEO_ANSWER = 102;

    /**
     * Two album id fields exist, ablumId and ablumid; both are parceled, but the getter, setter
     * and download row use only ablumId.
     */
    public int ablumId;
    public int ablumid;
    public String ablumname;
    public AdBanner adver;
    public AblumBean album;
    /**
     * Bought state as an int, where exactly 1 means bought.
     */
    public int alreadybuy;
    public PlayingArticle article;
    public int articleid;
    public int audiosize;
    public int auditiduration;
    public String author;
    public String authordescribe;
    public BanduBean banchang;
    public BanduBean bandu;
    public int banduid;
    public String buyurl;
    public StoryPlayerColumn column;
    public int commentcount;
    public String coverurl;
    public String createtime;
    public int downloadProgress;
    public String downloadtimestamp;
    public int duration;
    public boolean existLocalFile;
    public String feetype;
    public StoryPlayerGame game;
    public boolean groupFisrt;
    public boolean groupLast;
    public String groupType;
    public String iconurl;
    public String inprogress;
    public boolean isCheck;
    /**
     * Selection flag with the non-standard accessors setbSelect and isbSelect.
     */
    public boolean bSelect;
    public boolean isLocal;
    public boolean isLockSelect;
    public int isTreat;
    public int iscolumn;
    public int ispreparation;
    public List<String> labelNames;
    public long listenedtimestamp;
    public int packPer;
    public String path;
    public int playState;
    public int playcount;
    public int playing;
    public CommonProductsBean product;
    public int readcount;
    public int repeatcount;
    public int saletime;
    public boolean special;
    public String storydescribe;
    public int storyid;
    public String storyname;
    public String subhead;
    public String summary;
    public List<String> tagnames;
    public String timetext;
    public int uploadAlbumId;
    public int uploadProductId;
    /**
     * Defaults to 0, which matches none of the VOICE_TYPE constants.
     */
    public int voicetype;
    public String voiceurl;
    public String voiceurlBBB;

    public StoryBean() {
    }

    /**
     * Leaves voicetype at 0, so this bean equals only other beans with the same id and voicetype
     * 0.
     */
    public StoryBean(int storyid, String storyname) {
        this.storyid = storyid;
        this.storyname = storyname;
    }

    public boolean isMMWKVoiceType() {
        return voicetype == VOICE_TYPE_MMWK;
    }

    public int getAblumId() {
        return ablumId;
    }

    public String getAblumname() {
        return ablumname;
    }

    public AdBanner getAdver() {
        return adver;
    }

    public int getAlreadybuy() {
        return alreadybuy;
    }

    /**
     * Only the value 1 counts as bought.
     */
    public boolean isAlreadybuyed() {
        return alreadybuy == 1;
    }

    public PlayingArticle getArticle() {
        return article;
    }

    public int getArticleid() {
        return articleid;
    }

    public int getAudiosize() {
        return audiosize;
    }

    public int getAuditiduration() {
        return auditiduration;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthordescribe() {
        return authordescribe;
    }

    public BanduBean getBandu() {
        return bandu;
    }

    public int getBanduid() {
        return banduid;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public boolean isChildrenSongVoiceType() {
        return voicetype == VOICE_TYPE_CHILDREN_SONG;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * 下载表按 id-type key 的哈希找一个故事（FileDownloaderDBController 按它更新进度）
     */
    public int getDownloadhashid() {
        // Hashes the string key, not the fields. Story 12 with voicetype 1 gives "12@1".hashCode()
        // = 1509842, while hashCode() gives 373, so the two hashes cannot be swapped for each
        // other.
        return getIdTypeKey().hashCode();
    }

    public int getDuration() {
        return duration;
    }

    public String getFeetype() {
        return feetype;
    }

    public boolean isGroupFisrt() {
        return groupFisrt;
    }

    public boolean isGroupLast() {
        return groupLast;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getIdTypeKey() {
        // Joins id and type with '@'; story 12 of voicetype 4 gives "12@4".
        return storyid + "@" + voicetype;
    }

    public String getInprogress() {
        return inprogress;
    }

    public int getIspreparation() {
        return ispreparation;
    }

    public long getListenedtimestamp() {
        return listenedtimestamp;
    }

    public boolean isNotbuyed() {
        // Any value other than 1 counts as not bought, so 0, 2 and -1 all return true.
        return alreadybuy != 1;
    }

    public String getPath() {
        return path;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlaycount() {
        return playcount;
    }

    public int getPlaying() {
        return playing;
    }

    public CommonProductsBean getProduct() {
        return product;
    }

    public int getReadcount() {
        return readcount;
    }

    public int getRepeatcount() {
        return repeatcount;
    }

    public int getSaletime() {
        return saletime;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isStoryVoiceType() {
        return voicetype == VOICE_TYPE_STORY;
    }

    public String getStorydescribe() {
        return storydescribe;
    }

    public int getStoryid() {
        return storyid;
    }

    public String getStoryname() {
        return storyname;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getTagnames() {
        return tagnames;
    }

    public String getTimetext() {
        return timetext;
    }

    public boolean isVideoAnswerVoiceType() {
        return voicetype == VOICE_TYPE_VIDEO_ANSWER;
    }

    public boolean isVideoCourseVoiceType() {
        return voicetype == VOICE_TYPE_VIDEO_COURSE;
    }

    public boolean isVideoFragmentVoiceType() {
        return voicetype == VOICE_TYPE_VIDEO_FRAGMENT;
    }

    public boolean isVideoSumsType() {
        // True for voicetype 101, 102, 100 or 7, the four video kinds; it is false for stories,
        // MMWK and children's songs.
        return isVideoVoiceType() || isVideoAnswerVoiceType() || isVideoFragmentVoiceType() || isVideoCourseVoiceType();
    }

    public boolean isVideoVoiceType() {
        return voicetype == VOICE_TYPE_VIDEO;
    }

    public int getVoicetype() {
        return voicetype;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public String getVoiceurlBBB() {
        return voiceurlBBB;
    }

    public void setAblumId(int ablumId) {
        this.ablumId = ablumId;
    }

    public void setAblumname(String ablumname) {
        this.ablumname = ablumname;
    }

    public void setAlreadybuy(int alreadybuy) {
        this.alreadybuy = alreadybuy;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    public void setAudiosize(int audiosize) {
        this.audiosize = audiosize;
    }

    public void setBanduid(int banduid) {
        this.banduid = banduid;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloadtimestamp(String downloadtimestamp) {
        this.downloadtimestamp = downloadtimestamp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExistLocalFile(boolean existLocalFile) {
        this.existLocalFile = existLocalFile;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public void setGroupFisrt(boolean groupFisrt) {
        this.groupFisrt = groupFisrt;
    }

    public void setGroupLast(boolean groupLast) {
        this.groupLast = groupLast;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setInprogress(String inprogress) {
        this.inprogress = inprogress;
    }

    public void setListenedtimestamp(long listenedtimestamp) {
        this.listenedtimestamp = listenedtimestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public void setProduct(CommonProductsBean product) {
        this.product = product;
    }

    public void setStoryid(int storyid) {
        this.storyid = storyid;
    }

    public void setStoryname(String storyname) {
        this.storyname = storyname;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimetext(String timetext) {
        this.timetext = timetext;
    }

    public void setVoicetype(int voicetype) {
        this.voicetype = voicetype;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public ContentValues toDownloadContentValues(int index) {
        // Builds one download-table row; each key is a column name, and a rename on either side
        // breaks the insert or update.
        ContentValues values = new ContentValues();
        // The row's lookup key comes from getIdTypeKey, so the same story and type always map to
        // the same row id.
        values.put("downloadhashid", getDownloadhashid());
        values.put("url", voiceurl);
        values.put("storyid", storyid);
        values.put("storyicon", iconurl);
        values.put("storycover", coverurl);
        values.put("path", path);
        values.put("name", storyname);
        values.put("ablumid", ablumId);
        values.put("ablumname", ablumname);
        values.put("subhead", subhead);
        // Adding index gives each bean in one batch its own increasing timestamp. With index 0, 1
        // and 2 at time t, the rows get t, t+1 and t+2, which keeps their order.
        values.put("downloadtimestamp", String.valueOf(System.currentTimeMillis() + index));
        values.put("voicetype", voicetype);
        values.put("feetype", feetype);
        values.put("banduid", banduid);
        values.put("articleid", articleid);
        values.put("duration", duration);
        values.put("alreadybuy", alreadybuy);
        // Without a product the three product columns are left out of the values, not written as
        // null.
        if (product != null) {
            values.put("productid", product.getProductid());
            values.put("productcontenttype", product.getContenttype());
            values.put("viplabeltype", product.getVipLabelType());
        }
        values.put("playcount", playcount);
        values.put("downloadprogress", downloadProgress);
        return values;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    /**
     * Two beans are the same story when their id and voice type match (see getIdTypeKey).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StoryBean)) {
            return false;
        }
        StoryBean other = (StoryBean) o;
        // Only id and voicetype are compared, so two copies with different progress or URLs are
        // equal. Because both have setters, changing them on a bean already held in a hash set or
        // map makes it unfindable.
        return storyid == other.storyid && voicetype == other.voicetype;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans hash alike. For storyid 12 and
        // voicetype 1, 12*31+1 = 373; large ids simply wrap around in int arithmetic.
        return storyid * 31 + voicetype;
    }

    @Override
    public StoryBean clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so lists and nested beans such as product and album
        // are shared with the original.
        return (StoryBean) super.clone();
    }

    public static StoryBean parse(String respond) {
        // Decoding is left entirely to BeanParseUtil with this class as the target.
        return BeanParseUtil.parse(respond, StoryBean.class);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in only one of the two shifts every later read onto the wrong value.
     */
    protected StoryBean(Parcel in) {
        ablumId = in.readInt();
        ablumid = in.readInt();
        ablumname = in.readString();
        // Nested objects come back through Java deserialization as new copies, and a null written
        // out reads back as null.
        adver = (AdBanner) in.readSerializable();
        album = (AblumBean) in.readSerializable();
        alreadybuy = in.readInt();
        article = (PlayingArticle) in.readSerializable();
        articleid = in.readInt();
        audiosize = in.readInt();
        auditiduration = in.readInt();
        author = in.readString();
        authordescribe = in.readString();
        banchang = (BanduBean) in.readSerializable();
        bandu = (BanduBean) in.readSerializable();
        banduid = in.readInt();
        buyurl = in.readString();
        column = (StoryPlayerColumn) in.readSerializable();
        commentcount = in.readInt();
        coverurl = in.readString();
        createtime = in.readString();
        downloadProgress = in.readInt();
        downloadtimestamp = in.readString();
        duration = in.readInt();
        // Booleans travel as one byte each, where any non-zero value reads as true.
        existLocalFile = in.readByte() != 0;
        feetype = in.readString();
        game = (StoryPlayerGame) in.readSerializable();
        groupFisrt = in.readByte() != 0;
        groupLast = in.readByte() != 0;
        groupType = in.readString();
        iconurl = in.readString();
        inprogress = in.readString();
        isCheck = in.readByte() != 0;
        bSelect = in.readByte() != 0;
        isLocal = in.readByte() != 0;
        isLockSelect = in.readByte() != 0;
        isTreat = in.readInt();
        iscolumn = in.readInt();
        ispreparation = in.readInt();
        // Unchecked cast; the list comes back as whatever List class was serialized.
        labelNames = (List<String>) in.readSerializable();
        listenedtimestamp = in.readLong();
        packPer = in.readInt();
        path = in.readString();
        playState = in.readInt();
        playcount = in.readInt();
        playing = in.readInt();
        product = (CommonProductsBean) in.readSerializable();
        readcount = in.readInt();
        repeatcount = in.readInt();
        saletime = in.readInt();
        special = in.readByte() != 0;
        storydescribe = in.readString();
        storyid = in.readInt();
        storyname = in.readString();
        subhead = in.readString();
        summary = in.readString();
        tagnames = (List<String>) in.readSerializable();
        timetext = in.readString();
        uploadAlbumId = in.readInt();
        uploadProductId = in.readInt();
        voicetype = in.readInt();
        voiceurl = in.readString();
        voiceurlBBB = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format and must mirror the Parcel constructor field for field.
        dest.writeInt(ablumId);
        dest.writeInt(ablumid);
        dest.writeString(ablumname);
        // The cast requires the runtime object to be Serializable, or the cast throws
        // ClassCastException. The same holds for the other nested beans and for the two String
        // lists.
        dest.writeSerializable((Serializable) adver);
        dest.writeSerializable((Serializable) album);
        dest.writeInt(alreadybuy);
        dest.writeSerializable((Serializable) article);
        dest.writeInt(articleid);
        dest.writeInt(audiosize);
        dest.writeInt(auditiduration);
        dest.writeString(author);
        dest.writeString(authordescribe);
        dest.writeSerializable((Serializable) banchang);
        dest.writeSerializable((Serializable) bandu);
        dest.writeInt(banduid);
        dest.writeString(buyurl);
        dest.writeSerializable((Serializable) column);
        dest.writeInt(commentcount);
        dest.writeString(coverurl);
        dest.writeString(createtime);
        dest.writeInt(downloadProgress);
        dest.writeString(downloadtimestamp);
        dest.writeInt(duration);
        dest.writeByte((byte) (existLocalFile ? 1 : 0));
        dest.writeString(feetype);
        dest.writeSerializable((Serializable) game);
        dest.writeByte((byte) (groupFisrt ? 1 : 0));
        dest.writeByte((byte) (groupLast ? 1 : 0));
        dest.writeString(groupType);
        dest.writeString(iconurl);
        dest.writeString(inprogress);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (bSelect ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeByte((byte) (isLockSelect ? 1 : 0));
        dest.writeInt(isTreat);
        dest.writeInt(iscolumn);
        dest.writeInt(ispreparation);
        dest.writeSerializable((Serializable) labelNames);
        dest.writeLong(listenedtimestamp);
        dest.writeInt(packPer);
        dest.writeString(path);
        dest.writeInt(playState);
        dest.writeInt(playcount);
        dest.writeInt(playing);
        dest.writeSerializable((Serializable) product);
        dest.writeInt(readcount);
        dest.writeInt(repeatcount);
        dest.writeInt(saletime);
        dest.writeByte((byte) (special ? 1 : 0));
        dest.writeString(storydescribe);
        dest.writeInt(storyid);
        dest.writeString(storyname);
        dest.writeString(subhead);
        dest.writeString(summary);
        dest.writeSerializable((Serializable) tagnames);
        dest.writeString(timetext);
        dest.writeInt(uploadAlbumId);
        dest.writeInt(uploadProductId);
        dest.writeInt(voicetype);
        dest.writeString(voiceurl);
        dest.writeString(voiceurlBBB);
    }

    /**
     * Lets Parcel and Intent code rebuild beans through the protected Parcel constructor.
     */
    public static final Creator<StoryBean> CREATOR = new Creator<StoryBean>() {
        @Override
        public StoryBean createFromParcel(Parcel in) {
            return new StoryBean(in);
        }

        @Override
        public StoryBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new StoryBean[size];
        }
    };
}
