/*
 * Rejects an action that cannot apply to an option entry's current state by throwing
 * IllegalOperationException, and otherwise returns normally. Each listed state forbids one action:
 * Downloaded and Downloading forbid Download, and NotDownloaded and Deleting forbid Delete. The
 * opposite action passes in each of them.
 */
package com.bitmovin.player.core.offlineoptions;

import com.bitmovin.player.api.deficiency.exception.IllegalOperationException;
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction;
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState;

public final class OfflineOptionEntryValidator {
    public static final void validateTransition(OfflineOptionEntryState offlineOptionEntryState, OfflineOptionEntryAction offlineOptionEntryAction) throws IllegalOperationException {
        checkTransition(offlineOptionEntryState, offlineOptionEntryAction);
    }

    private static final void checkTransition(OfflineOptionEntryState offlineOptionEntryState, OfflineOptionEntryAction offlineOptionEntryAction) throws IllegalOperationException {
        // A null state throws NullPointerException at the switch, while a null action matches no
        // check and passes.
        switch (offlineOptionEntryState) {
            case Downloaded:
                if (offlineOptionEntryAction == OfflineOptionEntryAction.Download) {
                    throw new IllegalOperationException("It is not possible to download an already downloaded asset");
                }
                break;
            case Downloading:
                if (offlineOptionEntryAction == OfflineOptionEntryAction.Download) {
                    throw new IllegalOperationException("It is not possible to download an asset that is already being downloaded");
                }
                break;
            case NotDownloaded:
                if (offlineOptionEntryAction == OfflineOptionEntryAction.Delete) {
                    throw new IllegalOperationException("It is not possible to delete an asset that is not downloaded");
                }
                break;
            case Deleting:
                if (offlineOptionEntryAction == OfflineOptionEntryAction.Delete) {
                    throw new IllegalOperationException("It is not possible to delete an asset that is already being deleted");
                }
                break;
            // Any state not listed above passes with every action.
            default:
                break;
        }
    }
}
