/*
 * Holds one society for reading from the database and for passing inside an Event or in its own
 * intent extra.
 */
package com.valtarel.gentlereminders.pojo;

import java.io.Serializable;

/**
 * A society as stored under "societies/<id>". Serializable, as the screens pass it in intents.
 */
public class Society implements Serializable {
    private String id;
    private String name;
    private String desc;
    /**
     * The spelling matches the stored key "contact_mail", which the getter name getContact_mail
     * also maps to.
     */
    private String contact_mail;

    public Society() {

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getContact_mail() {
        return contact_mail;
    }
}
