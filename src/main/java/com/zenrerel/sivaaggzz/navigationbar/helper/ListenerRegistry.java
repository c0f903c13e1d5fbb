/*
 * A lazily created, process-wide single instance holding one OnColorSelectedListener, which is
 * null until setListener is called.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

public class ListenerRegistry {
    private static ListenerRegistry instance;

    public OnColorSelectedListener  getListener() {
        return listener;
    }

    public void setListener(OnColorSelectedListener  listener) {
        this.listener = listener;
    }

    OnColorSelectedListener  listener;

    private ListenerRegistry(){
        // Rejects construction once instance has been set.
        if(instance!=null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ListenerRegistry getInstance(){
        if(instance==null){
            instance=new ListenerRegistry();
        }
        return instance;
    }
}
