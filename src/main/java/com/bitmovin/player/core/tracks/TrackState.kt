package com.bitmovin.player.core.tracks

/** The download state of one track, under the name the progressive download reads it by. */
typealias TrackState = com.bitmovin.player.core.trackstate.TrackState
