/*
 * Plain data holder for one displayed post: a name, a user's nickname and avatar, a creation date,
 * a description, an address and up to three image strings. It adds no logic. Every field is read
 * and written through its matching getter and setter, and every String field stays null until set.
 */
package cn.lanlelin.draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ShowOrderVo extends BaseModel {
    /**
     * Dates and text are kept as the raw strings supplied. createDate is not parsed here, so any
     * date handling is left to callers.
     */
    private String address;
    private String createDate;
    private String decription;
    private String headAvatar;
    private int id;
    /**
     * The three images are separate fields, not a list. Any of them can be null when fewer were
     * set, so check each one before loading it.
     */
    private String imageOne;
    private String imageThree;
    private String imageTwo;
    private String name;
    private String nickname;

    public String getAddress() {
        return address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDecription() {
        return decription;
    }

    public String getHeadAvatar() {
        return headAvatar;
    }

    public int getId() {
        return id;
    }

    public String getImageOne() {
        return imageOne;
    }

    public String getImageThree() {
        return imageThree;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public void setImageThree(String imageThree) {
        this.imageThree = imageThree;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
