/*
 * Person holds one user's record: an id (e.g. an email), a display name, the ids of subscribed
 * events, the subscribed Society objects, the single society the user belongs to, and an admin
 * flag. It implements Serializable so a whole Person, lists included, can be serialized. Which
 * constructor builds the object decides whether the two subscription lists exist or stay null, so
 * callers must check before adding to them.
 */
package com.valtarel.gentlereminders.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class Person implements Serializable {
    private String id;             //id of person (email id)
    private String name;           //nickname
    private ArrayList<String> sub_events;  //List of ids of events user has subscribed to
    private ArrayList<Society> sub_societies; //List of societies user has subscribed to
    private String society;        //Name of society user is a member of. It can be only one.
    private boolean isAdmin=false; //settings admin capabilities for person

    /**
     * Leaves every field unset: id, name, society and both lists are null and isAdmin is false, so
     * the setters must fill it in.
     */
    public Person(){

    }

    /**
     * The only constructor that makes empty subscription lists, so callers can add to them
     * straight away; society stays null.
     */
    public Person(String id, String name){
        this.id = id;
        this.name = name;
        sub_events = new ArrayList<>();
        sub_societies = new ArrayList<>();
        isAdmin = false;
    }

    /**
     * Keeps the caller's list objects rather than copying them, so later changes to those lists
     * show up in this Person.
     */
    public Person(String id, String name, ArrayList<String> sub_events,
                  ArrayList<Society> sub_societies, boolean isAdmin, String society){
        this.id = id;
        this.name = name;
        this.sub_events = sub_events;
        this.sub_societies = sub_societies;
        this.isAdmin=isAdmin;
        this.society = society;
    }

    /**
     * Sets no lists, so getSub_events and getSub_societies return null until their setters are
     * called.
     */
    public Person(String id, String name, boolean isAdmin){
        this.id = id;
        this.name = name;
        this.isAdmin=isAdmin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so adding or removing ids through it changes this Person.
     */
    public ArrayList<String> getSub_events() {
        return sub_events;
    }

    public void setSub_events(ArrayList<String> sub_events) {
        this.sub_events = sub_events;
    }

    public ArrayList<Society> getSub_societies() {
        return sub_societies;
    }

    public void setSub_societies(ArrayList<Society> sub_societies) {
        this.sub_societies = sub_societies;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    @Override
    public String toString() {
        return name+" : "+getId();
    }

}
