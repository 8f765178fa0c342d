/*
 * Bean holding a size and a list of file names. add appends even duplicates, remove drops only the
 * first equal entry, and getListFiles returns the list itself, so changes to it alter this object.
 */
package com.quavatec.holidaycards.bean.resource;

import java.util.ArrayList;
import java.util.List;

public class ResourceRequest {

    private String size;
    private List<String> listFiles = new ArrayList<String>();

    public ResourceRequest() {
    }

    public ResourceRequest(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void addListFiles(String nameFile){
        listFiles.add(nameFile);
    }

    public void removeListFiles(String nameFile){
        listFiles.remove(nameFile);
    }

    public List<String> getListFiles(){
        return listFiles;
    }



}
