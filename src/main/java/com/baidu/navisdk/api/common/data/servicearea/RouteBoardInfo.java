package com.baidu.navisdk.api.common.data.servicearea;

/** A highway direction board: its id, type, direction name, exit code and distances. */
public class RouteBoardInfo {
    private String id;
    private int type;
    private String name;
    private String code;
    private int remainDist;
    private int addDist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRemainDist() {
        return remainDist;
    }

    public void setRemainDist(int remainDist) {
        this.remainDist = remainDist;
    }

    public int getAddDist() {
        return addDist;
    }

    public void setAddDist(int addDist) {
        this.addDist = addDist;
    }
}
