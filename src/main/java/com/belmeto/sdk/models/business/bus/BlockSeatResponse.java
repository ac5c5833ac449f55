/*
 * Serializable response holder with three parts: flags, info and status. Each part has a plain
 * getter and setter, and any part never set stays null.
 */
package com.belmeto.sdk.models.business.bus;

import java.io.Serializable;

public class BlockSeatResponse implements Serializable{

    private Flags flags;
    private Info info;
    private Status status;


    public Flags getFlags (){return this.flags;}
    public void setFlags ( Flags flags){this.flags = flags;}


    public Info getInfo (){return this.info;}
    public void setInfo ( Info info){this.info = info;}


    public Status getStatus (){return this.status;}
    public void setStatus ( Status status){this.status = status;}


}
