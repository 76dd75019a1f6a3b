/*
 * Holds one event as the app reads it from the database and passes it between screens in intent
 * extras. The no-argument constructor and the getters and setters give the database mapper
 * something to fill and read. Society must also be Serializable, or putting an Event in an intent
 * would throw NotSerializableException.
 */
package com.valtarel.gentlereminders.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * An event as stored under "events/<id>". Serializable, as the screens pass it in intents.
 */
public class Event implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String venue;
    /**
     * AppData stores these as milliseconds. The screens format them for display, and MainActivity
     * sorts by the separate "order" key, which has no field here.
     */
    private Date startTime;
    private Date endTime;
    private Society society;    //organising society, null for the council
    private String createdBy;   //id of the creator (email id)

    /**
     * getValue(Event.class) in MainActivity needs this public no-argument constructor to build
     * each event.
     */
    public Event() {

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Society getSociety() {
        return society;
    }

    public String getCreatedBy() {
        return createdBy;
    }
}
