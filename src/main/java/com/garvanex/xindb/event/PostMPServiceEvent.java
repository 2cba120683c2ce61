/*
 * Hands a MediaPlayerService reference to whoever receives the event, through the public mpService
 * field.
 */
package com.garvanex.xindb.event;

import com.garvanex.xindb.service.MediaPlayerService;

public class PostMPServiceEvent {

    public MediaPlayerService mpService;

    public PostMPServiceEvent(MediaPlayerService pMPService) {
        mpService = pMPService;
    }

}
