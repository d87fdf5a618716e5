package cz.dorvezo.libsoftphone;

import android.content.Context;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.SeekableResourceStream;
import cz.dorvezo.ali.XML;
import cz.dorvezo.libsoftphone.data.Addon;
import cz.dorvezo.libsoftphone.data.AudioRoute;
import cz.dorvezo.libsoftphone.data.Balance;
import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.data.Callee;
import cz.dorvezo.libsoftphone.data.CameraInfo;
import cz.dorvezo.libsoftphone.data.CertificateExceptions;
import cz.dorvezo.libsoftphone.data.CodecInfo;
import cz.dorvezo.libsoftphone.data.CodecStrings;
import cz.dorvezo.libsoftphone.data.ModificationProps;
import cz.dorvezo.libsoftphone.data.NatTraversalStatus;
import cz.dorvezo.libsoftphone.data.Network;
import cz.dorvezo.libsoftphone.data.RegistrationState;
import cz.dorvezo.libsoftphone.data.ResponseStatusLine;
import cz.dorvezo.libsoftphone.data.SMS;
import cz.dorvezo.libsoftphone.data.SecurityStatus;
import cz.dorvezo.libsoftphone.data.Voicemail;
import cz.dorvezo.util.CpuFeatures;

/**
 * Every member is static. Each native method here needs loadLibrary or one of the init overloads
 * to have run first; otherwise the call throws UnsatisfiedLinkError.
 */
public final class Instance {
    /**
     * Name of the loaded build, "softphone-neon" or "softphone". It is null until a load succeeds
     * and goes back to null after a failed attempt.
     */
    public static String library = null;

    @SuppressWarnings("unused")
    public static Preferences preferences = null;

    /**
     * The native library has to be loaded before the native init is invoked. A native method
     * called before its library is loaded throws UnsatisfiedLinkError.
     */
    public static void init(final Context context, final XML customProvisioning, final Class<? extends Preferences> preferences) {
        loadLibrary(context);
        init(customProvisioning, preferences);
    }

    /**
     * Passes null preferences, so the default Preferences implementation is kept.
     */
    public static void init(final Context context, final XML customProvisioning) {
        init(context, customProvisioning, null);
    }

    /**
     * Passes null provisioning, so no custom provisioning XML is applied.
     */
    public static void init(final Context context, final Class<? extends Preferences> preferences) {
        init(context, null, preferences);
    }

    /**
     * Both null: no custom provisioning and the default Preferences implementation.
     */
    public static void init(final Context context) {
        init(context, null, null);
    }

    public static void loadLibrary(final Context context) {
        // Runs on every call, even when the library is already loaded, so the latest context
        // always replaces the earlier one.
        AndroidUtil.setContext(context);

        // library doubles as the loaded flag. It is non-null only after a softphone build has
        // loaded, so later calls only refresh the context and skip both the loading and the native
        // class check.
        if (library == null) {
            // Fully qualified because the nested class Instance.System hides java.lang.System
            // inside this file, so a bare System.loadLibrary would not compile here. The shared
            // C++ runtime is loaded before either softphone build so that it is already present
            // when they load.
            java.lang.System.loadLibrary("gnustl_shared");
            final int cpuFeatures = CpuFeatures.getCpuFeatures();
            AndroidUtil.log("Library", "Loading library...");

            if ((cpuFeatures & CpuFeatures.NEON) != 0) {
                // The name is assigned before the attempt so the final log line reports the build
                // that actually loaded.
                try {
                    library = "softphone-neon";
                    java.lang.System.loadLibrary(library);
                } catch (final UnsatisfiedLinkError e) {
                    // Resetting to null is what makes the plain build below run when the NEON
                    // build cannot be loaded.
                    library = null;
                }
            }

            // Reached with library still null either when the CPU lacks the NEON flag or when the
            // NEON load failed above.
            if (library == null) {
                try {
                    library = "softphone";
                    java.lang.System.loadLibrary(library);
                } catch (final UnsatisfiedLinkError e) {
                    // Cleared before rethrowing so library never names a build that failed to
                    // load, and a later call starts the whole attempt again.
                    library = null;
                    throw e;
                }
            }

            AndroidUtil.log("Library", "Loaded " + library);
            // Runs only once per process, right after the first successful load.
            AndroidUtil.checkAllNativeClassesImplemented();
        }
    }

    /**
     * Initializes the Softphone SDK
     *
     * @param customProvisioning XML with custom provisioning data
     * @param preferences        your own implementation of {@link Preferences} or null if do not want to extend default implementation
     */
    private static native void init(XML customProvisioning, Class<? extends Preferences> preferences);

    public static native void setObserver(Observer observer);

    public final static class Audio {

        /**
         * @return the current audio route for the phone - speaker/bluetooth headset
         */
        public static native AudioRoute getAudioRoute();

        public static native boolean isMute();

        public static native void setMute(boolean mute);

        public static native boolean isDeviceMuted();

        /**
         * If SDK is responsible for audio playback you can get list of all available audio routes.
         * e.g. use it for audio route dropdowns in your UI.
         *
         * @return list of available audio routes
         */
        public static native AudioRoute[] getAvailableCallAudioRoutes();


        /**
         * @return current audio route used by SDK
         */
        public static native AudioRoute getCallAudioRoute();


        /**
         * Sets the audio route used for call audio playback.
         *
         * @param route use this route to
         *              route the audio
         */
        public static native void setCallAudioRoute(AudioRoute route);

        /**
         * Starts generating a DTMF tone with the given code.
         *
         * @param codeInASCII the DTMF code in ASCII. It can be ['0', .. '9'], ['A', .. 'D'], '*' or '#'
         * @param local       should local user hear the dtmf
         */
        public static native void dtmfOn(byte codeInASCII, boolean local);

        /**
         * Starts generating a DTMF tone with the given code.
         *
         * @param codeInASCII the DTMF code in ASCII. It can be ['0', .. '9'], ['A', .. 'D'], '*' or '#'
         */
        public static void dtmfOn(byte codeInASCII) {
            // Defaults local to true, so the local user hears the tone as well.
            dtmfOn(codeInASCII, true);
        }

        /**
         * Stops the DTMF tone which was started in the last dtmfOn() call.
         */
        public static native void dtmfOff();

        public static class Recorder {

            /**
             * Starts recording audio to the given file.
             *
             * @param fileName full path to the requested file to capture audio to.
             * @return true if successful, false otherwise.
             */
            public native static boolean startRecordToFile(String fileName);

            /**
             * Stops record.
             */
            public native static void stopRecord();

            /**
             * @return duration of currently recorded audio in seconds
             */
            public native static double getRecordedDuration();

            /**
             * @return true if {@link Recorder#startRecordToFile(String)} is in progress
             */
            public native static boolean isRecording();
        }
    }

    public final static class Calls {

        /**
         * Starts a new outgoing call to the given number.
         *
         * @param accountId    ID of the account to use for the call.
         * @param callee       the number to call.
         * @param desiredMedia call with specified media.
         * @return id of the call in case of success, an empty string otherwise
         */
        public static String call(final String accountId, final String callee, final Call.DesiredMedia desiredMedia) {
            // Wraps the plain number in a Callee and has the same return contract, an empty string
            // on failure.
            return call(accountId, new Callee(callee), desiredMedia);
        }

        /**
         * Starts a new outgoing call to the given number.
         *
         * @param accountId    ID of the account to use for the call.
         * @param callee       the number to call.
         * @param desiredMedia call with specified media.
         * @return id of the call in case of success, an empty string otherwise
         */
        public static native String call(final String accountId, final Callee callee, final Call.DesiredMedia desiredMedia);

        /**
         * Starts a new outgoing call stored by the given record.
         *
         * @param accountId    ID of the account to use for the call.
         * @param record       record to call.
         * @param desiredMedia call with specified media.
         * @return id of the call in case of success, an empty string otherwise
         */
        public static native String call(final String accountId, final Call.History.Record record, final Call.DesiredMedia desiredMedia);

        /**
         * Signal to a caller's phone that it should ring.
         * This method can be called only from onCallChangedState() notification,
         * if <code>state</code> is <code>Call.State.INCOMING</code> and call was not accepted yet.
         *
         * @param callId
         * @return {@code true} on success, {@code false} otherwise (the call is unknown, is not incoming,
         * or was already accepted or terminated).
         */
        public static native boolean notifyIncomingRinging(String callId);

        /**
         * Routes the given call through a web service to initiate a two leg call.
         * Two legs can be retrieved through the group handle of the given call.
         * This call should be only made if callThroughWebAvailable is set to true in account card.
         *
         * @param accountId   ID of the account to use for the call.
         * @param destination the number to call.
         * @return true if successful.
         */
        public static native boolean webCallback(String accountId, Callee destination);

        /**
         * @param accountId   ID of the account to use for the call.
         * @param destination the number to call.
         * @return true if successful.
         */
        public static native boolean callThrough(String accountId, Call.History.Record destination);

        /**
         * Answers the incoming call.
         * This function can be invoked only from onCallChangedState() notification.
         *
         * @param callId
         * @return whether the operation is successful.
         */
        public static native boolean answerIncomingCall(String callId, Call.DesiredMedia desiredMedia);

        /**
         * Decline the incoming call.
         * This function can be invoked only from onCallChangedState() notification.
         *
         * @param callId
         * @return whether the operation is successful.
         */
        public static boolean rejectIncomingCall(final String callId) {
            // A plain rejection always declines with busy.
            return rejectIncomingCall(callId, true);
        }

        /**
         * @see #rejectIncomingCall(String)
         */
        public static native boolean rejectIncomingCall(final String callId, final boolean declineWithBusy);

        /**
         * If you do not wish to ring on the incoming call and you would like SDK to wait and receive another incoming call
         * This function can be invoked only from onCallChangedState() notification.
         *
         * @param callId
         * @return whether the operation is successful.
         */
        public static native boolean ignoreIncomingCall(final String callId);


        /**
         * @param callId
         * @return true/false if incoming call offers video
         */
        public static native boolean incomingCallOffersVideo(String callId);

        /**
         * Hangup the given call.
         *
         * @return true for successful operation.
         */
        public static native boolean hangup(String handle);

        /**
         * Splits the given call.
         *
         * @param handle the call handle.
         * @return true if we successfully split a call, false otherwise
         */
        public static native boolean splitCall(String handle);

        /**
         * Closes the given call.
         *
         * @param handle the call handle.
         */
        public static native void close(String handle);

        /**
         * Set a specific group as the currently active call.
         * If this function is called twice on the same handle result is undefined (typically used along with attended transfer)
         *
         * @param callId
         * @return success or failure
         */
        public static native boolean setActiveGroup(String callId);

        /**
         * Get the call handle for the given group and index.
         *
         * @param group
         * @param index index of the call to be returned
         * @return call handle.
         */
        public static native String getCallFromGroup(String group, int index);

        /**
         * Get the group handle that contains the given call.
         *
         * @param call handle.
         * @return group handle.
         */
        public static native String getGroupId(String call);

        /**
         * Check if given handle is valid call handle.
         *
         * @param call handle.
         * @return true if handle is valid call handle.
         */
        public static native boolean isValidCallId(String call);

        /**
         * @return number of calls in designated group.
         */
        public static native int getGroupSize(String group);

        /**
         * @return number of all non terminal call groups
         */
        public static native int getNonTerminalCallCount();

        /**
         * Get the group handle at the given index.
         *
         * @return group handle
         */
        public static native String getGroup(final int index);

        /**
         * @return number of call groups
         */
        public static native int getGroupCount();

        /**
         * @return the group handle of the currently active group.
         */
        public static native String getActiveGroup();

        /**
         * Get the State of a given call.
         *
         * @param call handle.
         * @return the state of the call.
         */
        public static native Call.State getCallState(String handle);

        /**
         * Return the hold state of the given group.
         *
         * @param group handle.
         * @return hold state of the group.
         */
        public static native Call.HoldStates getHoldStates(String handle);

        /**
         * Get the calllee of the given call.
         *
         * @param handle the call handle.
         * @return callee of the call.
         */
        public static native Callee getCallee(String callId);

        /**
         * Get the Account id of the given call.
         *
         * @param handle the call handle.
         * @return ID of the account the call has been initiated on.
         */
        public static native String getAccount(String callId);

        /**
         * Get the History Record for the given call.
         *
         * @param handle the call handle.
         * @return History record of the call.
         */
        public static native Call.History.Record getHistoryRecord(String callId);

        /**
         * @return whether the group is on hold or not
         */
        public static native boolean hold(String callId, boolean forceMute);

        /**
         * Request Phone to perform a transfer of the call specified by callId to the call specified by transferTargetCallID.
         *
         * @param callId
         * @param transferTargetCallID the call which will be transferred to
         * @return true or false for successful operation
         */
        public static native boolean attendedTransfer(String callId, String transferTargetCallID);

        /**
         * Processes the given number if it is a special number.
         *
         * @return true if number was special and was processed by SDK
         */
        public static native boolean handleSpecialNumber(String number);

        /**
         * Notify Phone that application is going to transfer the given call.
         */
        public static native void beginTransfer(String callId);

        /**
         * Notify Phone that application is cancelling transfer.
         */
        public static native void cancelTransfer(String callId);

        /**
         * Notify Phone that application has finished transferring the given call to the desired target.
         */
        public static native void finishTransfer(String callId, Callee desiredTarget);

        /**
         * @param callId
         * @return Returns {@code true} when Phone is transferring the call.
         */
        public static native boolean isTransferring(String callId);

        public static native boolean isTransferOffered(String callId);

        public static native Call.OfferedTransferInfo getOfferedTransferInfo(String callId);

        public static native String acceptOfferedTransfer(String callId, Call.DesiredMedia desiredMedia);

        public static native boolean rejectOfferedTransfer(String callId);

        /**
         * Get the desired media set for this call.
         * Desired media is such as video when user decides to place video call
         */
        public static native Call.DesiredMedia getDesiredMedia(String callId);


        /**
         * @return video availability of the given call
         */
        public static native Call.VideoAvailability isVideoAvailable(String callId);

        /**
         * Update desired media according to the given DesiredMedia param.
         */
        public static native boolean updateDesiredMedia(String callId, Call.DesiredMedia desiredMedia);

        /**
         * Notify Phone that application is going to forward the given call.
         */
        public static native void beginForward(String callId);

        /**
         * Notify Phone that application has finished forwarding the given call to the desired target.
         */
        public static native void finishForward(String callId, Callee desiredTarget);

        /**
         * Notify Phone that application is cancelling forward.
         */
        public static native void cancelForward(String callId);

        /**
         * @return true if the call is being forwarded.
         */
        public static native boolean isForwarding(String callId);

        /**
         * If recording is active for the given group, it will be paused.
         *
         * @return true if success, false otherwise.
         */
        public static native boolean pauseRecordingForGroup(final String groupHandle);

        /**
         * Starts or resumes recording for the given group.
         *
         * @return true if success, false otherwise.
         */
        public static native boolean startRecordingForGroup(final String groupHandle);

        /**
         * Get the State of the recording of the given group.
         *
         * @param group handle.
         * @return the state of recording of the group.
         */
        public static native Call.Record.State getRecordStateForGroup(final String groupHandle);

        /**
         * If recording is active for the given handle, it will be paused.
         *
         * @return true if success, false otherwise.
         */
        public static native boolean pauseRecording(final String callId);

        /**
         * Starts or resumes recording for the given call.
         *
         * @return true if success, false otherwise.
         */
        public static native boolean startRecording(final String callId);

        /**
         * Get the State of the recording of the given call.
         *
         * @param call handle.
         * @return the state of recording of the call.
         */
        public static native Call.Record.State getRecordState(final String handle);

        /**
         * @return duration of the recording of the given call.
         */
        public static native double getRecordDuration(String handle);

        /**
         * Gets the dtmf digits sent so far
         *
         * @param callId
         * @return string of the sent digits so far in this call
         */
        public static native String getDtmfDigits(String callId);

        /**
         * Clear the saved dtmf digits
         *
         * @param callId
         */
        public static native void clearDtmfDigits(String callId);

        /**
         * Returns an XML element that matches the xmlPath relative to the SIP message of the given call.
         *
         * @param callId
         * @param xmlPath Search path similar in notion to XPath
         * @return the matching branch or NULL
         */
        public static native XML findSipHeader(String callId, String xmlPath);

        /**
         * @param callId
         * @return full info about call
         */
        public static native CodecStrings getCodecString(String callId);

        /**
         * @param callId
         * @return what payload value to be used for local or remote media
         */
        public static native Call.PayloadNumbers getPayloadNumbers(String callId);

        /**
         * Gets the full response status line of the last received invite response.
         *
         * @param callId
         * @return Returns all sorts of additional information about a received invite response.
         * @hide
         */
        public static native ResponseStatusLine getInviteResponseStatusLine(String callId);

        /**
         * Gets the full nat traversal status of the call (if there was)
         *
         * @param callId
         * @return All sorts of additional information about Nat traversal
         */
        public static native NatTraversalStatus getNatTraversalStatus(String callId);


        /**
         * Gets call info usable for calculating call qualities
         *
         * @param callId
         * @return undefined and defined call statistics
         */
        public static native Call.Statistics getStatistics(String callId);

        /**
         * Moves the given call to the given group.
         *
         * @return true if successful.
         */
        public static native boolean moveCall(String callId, String groupId);

        /**
         * Plays the given raw resource in place of the microphone, repeating it.
         */
        public static void startSimulatedMicrophone(final int resToPlay, final Ringtones.Format format) {
            // Passes infinite as true, so the resource keeps repeating.
            startSimulatedMicrophone(resToPlay, format, true);
        }

        /**
         * Plays the given raw resource in place of the microphone.
         */
        public static void startSimulatedMicrophone(final int resToPlay, final Ringtones.Format format, final boolean infinite) {
            // Resolves the raw resource id into a SeekableResourceStream before handing it to the
            // native overload.
            startSimulatedMicrophone(AndroidUtil.getRawResource(resToPlay), format, infinite);
        }

        public static native void startSimulatedMicrophone(SeekableResourceStream stream, Ringtones.Format format, boolean infinite);

        public static native void stopSimulatedMicrophone();

        public static native boolean isSimulatedMicrophone();
    }

    public final static class Messaging {

        /**
         * Send a message to the given conversation.
         *
         * @param conversationId ID of the destination conversation
         * @param message        message to send
         * @return true if the sending was triggered successfully.
         */
        public static native boolean sendMessage(String conversationId, SMS.Message message);

        /**
         * Get the CharacterCounts
         *
         * @return Counts of characters used/remaining and messages
         */
        public static native SMS.CharacterCounts getSmsCharacterCounts(String rawInput);

        /**
         * Obtain the total number of messages.
         *
         * @return total number of messages
         */
        public static native int getTotalCount();

        /**
         * Obtain the total number of unread messages.
         *
         * @return number of unread messages
         */
        public static native int getTotalUnreadCount();

        /**
         * Obtain the number of conversations (count only)
         *
         * @return total number of conversations, regardless of how many we queried
         */
        public static native int getConversationCount();

        /**
         * Query the database to fetch message records matching our requests
         *
         * @param filter defining which messages we want to fetch
         * @return result FetchResult containing all the info
         */
        public static native SMS.FetchResult fetchMessages(SMS.FetchConstraint filter);

        /**
         * Query the database to fetch top conversations matching our requests
         *
         * @param limit how many records we want to fetch
         * @return result FetchResult containing all the info
         */
        public static native SMS.FetchResult fetchTopConversations(long seedTime, int limit);

        /**
         * Fetches a message from local book
         *
         * @return containing local message info
         */
        public static native SMS.Message fetchMessage(long messageId);

        /**
         * Delete a local message id
         *
         * @return success/failure in native
         */
        public static native boolean deleteMessage(long messageId);

        /**
         * Delete multiple local messages with message ids
         *
         * @return success/failure in native
         */
        public static native boolean deleteMessages(long[] messageIds);

        /**
         * Delete a local conversation.
         *
         * @param conversationId ID of the conversation
         * @return success/failure in native
         */
        public static native boolean deleteConversation(String conversationId);

        /**
         * Mark a local conversation as read.
         *
         * @param conversationId ID of the conversation
         */
        public static native void markConversationRead(String conversationId);

        /**
         * It will delete ALL messages.
         *
         * @return success/failure in native
         */
        public static native boolean deleteAll();

        /**
         * Sync call, will save the draft with the given id
         *
         * @param conversationId ID of the dest
         * @param message        with all the related information
         * @return success/failure in native
         */
        public static native boolean saveDraftMessage(String conversationId, SMS.Message message);

        /**
         * Sync call, will load the draft with the given id
         *
         * @param conversationId ID of the destination account or recipient
         * @return containing local draft message info
         */
        public static native SMS.Message loadDraftMessage(String conversationId);

        /**
         * Will clear the draft message.
         *
         * @param conversationId ID of the destination account or recipient
         */
        public static native void clearDraftMessage(String conversationId);

        /**
         * It will cancel sending of the given message
         *
         * @param messageId ID of the message
         * @return success/failure in native
         */
        public static native boolean cancelSendMessage(long messageId);

        public static native boolean isSendMessagePending(String conversationId);

    }

    public final static class Registration {

        public static native boolean isAccountEnabled(String accountId);

        /**
         * Moves the account at the given index to another index.
         *
         * @param fromIndex current index of the account
         * @param toIndex   new index of the account
         */
        public static native void moveAccount(int fromIndex, int toIndex);

        /**
         * Set account as a default one. It is used for calls, where account is not specified.
         */
        public static native void setDefaultAccount(String accountId);

        /**
         * @return current default account
         */
        public static native String getDefaultAccount();

        /**
         * @param accountId
         * @return registration state of the given account
         */
        public static native RegistrationState getRegistrationState(String accountId);

        /**
         * Updates registrations of all accounts.
         */
        public static native void updateAll(boolean forceUpdateScreenSdk);

        public static void updateAll() {
            // Defaults forceUpdateScreenSdk to false.
            updateAll(false);
        }

        /**
         * Unregisters the given account.
         */
        public static native void unregister(String accountId);

        /**
         * Unregister All accounts.
         */
        public native static void unregisterAll();

        /**
         * @param accountId of the account we are going to delete
         * @return success
         */
        public static native boolean deleteAccount(String accountId);

        /**
         * Updates the given key of the account with the given value and priority.
         *
         * @param accountXml account to be changed
         * @param key        key to be changed
         * @param value      new value of the key
         * @param props      modification priority
         * @return true if successful
         */
        public static native boolean updateAccountWithPriority(XML accountXml, String key, String value, ModificationProps props);

        /**
         * Defaults newREGISTRATIONs to false.
         */
        public static String saveAccount(XML xml) {
            return saveAccount(xml, false);
        }

        /**
         * @param accountXml
         * @return account id
         */
        public static native String saveAccount(XML accountXml, boolean newREGISTRATIONs);

        /**
         * @return array of enabled account ids
         */
        public static native String[] getEnabledAccountIds();

        /**
         * @return array of disabled account ids
         */
        public static native String[] getDisabledAccountIds();

        /**
         * @return array of enabled accounts
         */
        public static native int[] getEnabledAccounts();

        /**
         * @return array of disabled accounts
         */
        public static native int[] getDisabledAccounts();

        /**
         * @param index index of the element
         * @return accountId
         */
        public static native String getAccountId(int index);

        /**
         * Excludes given non standard header from the requests of the given account.
         *
         * @param accountId specifies the account for which the header will be excluded
         */
        public static native void excludeNonStandardSipHeader(String accountId, String header, String value, String prefix);

        /**
         * Includes given non standard header in the requests of the given account.
         *
         * @param accountId specifies the account for which the header will be included
         */
        public static native void includeNonStandardSipHeader(String accountId, String header, String headerValue, String registrarDomain, String value);


        /**
         * Sets the modification priority for the given key of the account.
         *
         * @param accountXml account to be changed
         * @param key        key to be changed
         * @param props      modification priority
         */
        public static native void setPriorityForKey(final XML accountXml, String key, ModificationProps props);

        /**
         * Hepls getting the priority for the modification done locally or for a client requested value.
         *
         * @return ModificationProps with signalProtocol and force update
         */
        public static native ModificationProps priorityForKey(final XML accountXml, String key);

        /**
         * @return account mutable XML for the given index or NULL (static)
         */
        public static native XML getAccount(int index);

        /**
         * @return account mutable XML for the given id or NULL (static)
         */
        public static native XML findAccount(String accountId);

        /**
         * @return number of accounts
         */
        public static native int getAccountCount();

        /**
         * @return true is account is valid for test
         */
        public static native boolean accountReadyForCallThrough(String accountId);

        /**
         * @return true is account is valid for test
         */
        public static native boolean accountReadyForWebCallback(String accountId);

        /**
         * @return true is account is ready for video call
         */
        public static native boolean accountReadyForVideo(String accountId);

        /**
         * @return true is account is ready for sending of MESSAGE
         */
        public static native boolean accountReadyForMessaging(String accountId);

        /**
         * @return balance of the given account
         */
        public static native Balance.Record getBalance(String accountId);

        /**
         * @return Valid or Default or configured voicemail number
         */
        public static native Voicemail.Record getVoicemail(String accountId);

        /**
         * function is used to dictate how the accounts should update INCOMING_CALLS
         *
         * @param xml      impactng connections
         * @param settings what to update for connections
         * @return Value of incoming calls
         */
        public static native String getIncomingCallsSingleValue(final XML xml, final ModificationProps settings);

        /**
         * function is used to add or delete incoming calls url or subscription
         *
         * @return true or false is accounts are updated
         */
        public static native boolean setupIncomingCallsFromSingleValue(String accountId, final XML xml, final ModificationProps settings);

        /**
         * function is used to determine if an account is valid for webcallback
         */
        public static native boolean isWebCallbackPossible(final XML xml);


    }

    public final static class NumberRewriting {

        /**
         * Holder that rewrite fills in and returns. Both fields are public and not final.
         */
        public static final class Result {
            public String number;
            public boolean overrideDialOutAccount;
        }

        /**
         * Process a given number, applying it to all given options, to turn it into a dialable number
         *
         * @param number    to be dialed or texted to
         * @param accountId Account id
         * @return rewritten number
         */
        public static native Result rewrite(String number, String accountId);

        /**
         * Set rules based on passed xml
         *
         * @param rewriterRules need to be in proper xml format of "REWRITER_RULES" / "A_B_MATCHING_RULES"
         * @return true if rules were added successfully
         */
        public static native boolean setRewriterRules(String accountId, XML rewriterRules);

        /**
         * Set numbers that will be used for AB Matching
         *
         * @param numbers
         * @return true if rules were set successfully
         */
        public static native boolean setABMatchingRules(XML numbers);

        /**
         * Will call through if matching rules are correct
         *
         * @param number
         */
        public static native boolean shouldCallThrough(String number);

        /**
         * Will convert a number to all matching rules
         *
         * @param number
         * @return converted to set matching numbers
         */
        public static native String[] getABMatchingNumbers(String number);

        /**
         * @param accountId
         * @return Account rewrite rules are used for checking that number when dialed or texted would match one of rewrite rules
         */
        public static native XML getRewriterRules(String accountId);

        /**
         * Gets A Matching rules
         *
         * @return matching rules
         */
        public static native XML getABMatchingRules();
    }

    public final static class Video {

        /**
         * @return information about current camera
         */
        public static native CameraInfo getCurrentCamera();

        /**
         * Will switch to the requested camera these:
         * video device to use (unique deviceID of the camera to use, depends on platform)
         * iOS: "", "FrontFacing" or "BackFacing"
         * Android: "" or integer of the index of the device, starting with 0
         *
         * @return information about active camera
         */
        public static native boolean switchCamera(String cameraId);

        /**
         * @return information about available cameras
         */
        public static native CameraInfo[] enumerateCameras();
    }

    public final static class Ringtones {
        public enum Format {
            WaveformAudio("wav"),
            CoreAudio("caf");

            /**
             * File extension without the leading dot, either "wav" or "caf".
             */
            public final String extension;

            Format(String extension) {
                this.extension = extension;
            }
        }

        public static native String[] getRingtones();

        public static native String getTitle(String handle);

        /**
         * @return handle of turned on ringer
         */
        public static native String getAccountCallHandle(String accountId);

        public static native String getAccountMessageHandle(String accountId);

        /**
         * Builds a Callee from the id, so the String and Callee overloads give the same result for
         * the same id.
         */
        public static String getCalleeCallHandle(final String calleeId) {
            return getCalleeCallHandle(new Callee(calleeId));
        }

        public static native String getCalleeCallHandle(Callee callee);

        public static String getCalleeMessageHandle(final String calleeId) {
            return getCalleeMessageHandle(new Callee(calleeId));
        }

        public static native String getCalleeMessageHandle(Callee callee);

        public static native String getDefaultCallHandle();

        public static native String getDefaultMessageHandle();

        /**
         * The int handle becomes its decimal string, so 12 is stored as "12". The int and String
         * overloads therefore set the same handle.
         */
        public static void setDefaultCallHandle(final int handle) {
            setDefaultCallHandle(String.valueOf(handle));
        }

        public static native void setDefaultCallHandle(final String handle);

        public static void setDefaultMessageHandle(final int handle) {
            setDefaultMessageHandle(String.valueOf(handle));
        }

        public static native void setDefaultMessageHandle(final String handle);

        public static void setAccountCallHandle(final String accountId, final int handle) {
            setAccountCallHandle(accountId, String.valueOf(handle));
        }

        public static native void setAccountCallHandle(final String accountId, final String handle);

        public static void setAccountMessageHandle(final String accountId, final int handle) {
            setAccountMessageHandle(accountId, String.valueOf(handle));
        }

        public static native void setAccountMessageHandle(final String accountId, final String handle);

        /**
         * Equivalent to the Callee overload with the handle as a string. For example, a call with
         * "x" and 3 sets the same value as new Callee("x") with "3".
         */
        public static void setCalleeCallHandle(final String calleeId, final int handle) {
            setCalleeCallHandle(new Callee(calleeId), String.valueOf(handle));
        }

        public static void setCalleeCallHandle(final String calleeId, final String handle) {
            setCalleeCallHandle(new Callee(calleeId), handle);
        }

        public static native void setCalleeCallHandle(final Callee contactId, final String handle);

        public static void setCalleeCallHandle(final Callee contactId, final int handle) {
            setCalleeCallHandle(contactId, String.valueOf(handle));
        }

        /**
         * Same conversion as the call handle setters: the id is wrapped in a Callee and the int
         * handle becomes its decimal string.
         */
        public static void setCalleeMessageHandle(final String id, final int handle) {
            setCalleeMessageHandle(new Callee(id), String.valueOf(handle));
        }

        public static void setCalleeMessageHandle(final String id, final String handle) {
            setCalleeMessageHandle(new Callee(id), handle);
        }

        public static void setCalleeMessageHandle(final Callee callee, final int handle) {
            setCalleeMessageHandle(callee, String.valueOf(handle));
        }

        public static native void setCalleeMessageHandle(final Callee contactId, final String handle);

        public static native String registerRingtone(int file, Format format, String dirPathToStore, final int duration, final int size);

        /**
         * Persist the changes saved previously to db.
         *
         * @return true if successful, otherwise false
         */
        public static native boolean save();

        public static native boolean startRingtonePreview(final String handle);

        public static native void stopRingtonePreview();
    }

    /**
     * Inside Instance this name hides java.lang.System, which is why loadLibrary spells out
     * java.lang.System.
     */
    public final static class System {
        public static native String getImei();

        public static native String getUniqueId();

        public static native Network getCurrentNetworkType();

        public static native String getCpuVersion();

        public static native boolean isApplicationActive();

        public static native boolean isApplicationInBackground();

        public static native void applicationWillTerminate();

        public static native void applicationWillResignActive();

        public static native void applicationWillEnterForeground();

        public static native void applicationDidEnterBackground();

        public static native void applicationDidBecomeActive();

        public static native boolean canApplicationTerminate();

        public static native CodecInfo[] getAudioCodecs();

        public static native CodecInfo[] getVideoCodecs();
    }

    public final static class Settings {
        /**
         * @param addonId id of the addon
         * @return true for enabled
         */
        public static native boolean isAddonEnabled(String addonId);

        /**
         * Enable or disable addon by addonId
         *
         * @param addonId id of the addon
         * @param state   true for enabled
         */
        public static native void setAddonEnabled(String addonId, boolean state);

        public static native String getFullyQualifiedAddonId(String addonId);

        public static native String getAddonLicensing(String addonId);

        /**
         * Resolves the id of the given addon and checks whether it is enabled.
         *
         * @param addonId the addon
         * @return true for enabled
         */
        public static boolean isAddonEnabled(Addon addonId) {
            // Each Addon overload first resolves the id through the native getAddonId, so it makes
            // two native calls.
            return isAddonEnabled(getAddonId(addonId));
        }

        public static void setAddonEnabled(Addon addonId, boolean state) {
            setAddonEnabled(getAddonId(addonId), state);
        }

        public static String getFullyQualifiedAddonId(Addon addonId) {
            return getFullyQualifiedAddonId(getAddonId(addonId));
        }

        public static String getAddonLicensing(Addon addonId) {
            return getAddonLicensing(getAddonId(addonId));
        }

        public static native String getAddonId(final Addon addon);

        /**
         * Store a private variable. Namespace can be used to prevent conflict of the same key coming from different SDK
         */
        public static native void setPrivateValue(String key, String value, String nameSpace);

        public static native String getPrivateValue(String key, String nameSpace);

        public static native void flushChanges();

        public static native String getApplicationIdForShop();
    }

    public final static class Log {
        public static native void log(String s);

        /**
         * Set whether to enable logging
         *
         * @param enabled TRUE to enable, FALSE to disable
         */
        public static native void setEnabled(boolean enabled);

        /**
         * @return TRUE if logging is enabled or FALSE otherwise
         */
        public static native boolean isEnabled();


        public static native String get();

        public static native void clear();
    }

    public final static class Push {
        public static native void setRegistrationId(String registrationId);

        public static native void handleIncomingMessage(XML message);

        public static native boolean scheduleTest(String appName, int durationInSecondsFromNow);
    }

    public final static class Security {

        /**
         * @return info related to ZRTP
         */
        public static native SecurityStatus getSecurityStatus(String callId);

        public final static class ZRTP {
            /**
             * @return info related to ZRTP
             */
            public native static boolean isSasDismissed(String callId);

            /**
             * @return info related to ZRTP
             */
            public native static boolean dismissSas(String callId);

            /**
             * @return info related to ZRTP
             */
            public native static boolean setSasVerified(String callId, boolean verified);

            /**
             * @return info related to ZRTP
             */
            public native static String getCallerId(String callId);

            /**
             * @return info related to ZRTP
             */
            public native static boolean setCallerId(String callId, String callerId);

            /**
             * @return info related to ZRTP
             */
            public native static boolean isEnrollmentDismissed(String accountId);

            /**
             * @return info related to ZRTP
             */
            public native static boolean toggleEnrollmentAccepted(String accountId);

            public native static void clearCache();
        }
    }

    public static class Certificates {
        public static native void addException(String host, String targetUrl);

        public static native CertificateExceptions[] getExceptions();

        public static native boolean isException(String host, String targetUrl);

        public static native void removeException(String host, String targetUrl);

        public static native void removeAllExceptions(String host);

        public static native boolean saveExceptions();
    }

    public static class DNS {
        /**
         * The returned value is the id that cancelQuery takes.
         */
        public static native long querySrv(String host);

        public static native boolean cancelQuery(long id);
    }
}
