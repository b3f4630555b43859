/*
 * Drives a preference screen that edits two greeting records, "auto_pick" and "manual_pick",
 * chosen by the fragment tag (for example "stranger" or "noNetwork"). onViewCreated inflates
 * nothing itself: it looks up preferences by key, loads both Prologue objects from
 * PrologueRepository.instance, sets radio states, summaries and visibility, and registers
 * listeners. Those listeners call companion-object handlers that change the shared Prologue
 * objects, save them through the repository and refresh summaries through the fragment's
 * preference fields. The fragment therefore needs a tag and a completed onViewCreated before any
 * handler runs. onPause and onDestroyView stop or release both audio players and call
 * resetAsstStates.
 */
package com.xiaomi.aiasst.service.aicall.settings.prologue.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.aiasst.service.aicall.StringRes
import app.XmlRes
import app.prologue.PrologueRepository
import app.prologue.PrologueViewModel
import app.tts2.PreBuildTtsUtil
import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiasst.service.aicall.prefence.PersonalizationBottomRadioPreference
import com.xiaomi.aiasst.service.aicall.settings.edit.EditTextDialogFragment
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue
import com.xiaomi.aiasst.service.aicall.settings.prologue.widget.NormalTextPreference
import com.xiaomi.aiasst.service.aicall.settings.prologue.widget.PrologueAudioPreference
import com.xiaomi.aiasst.service.aicall.settings.prologue.widget.PrologueNamePreference
import miuix.preference.PreferenceFragment
import miuix.preference.RadioButtonPreference
import miuix.preference.RadioButtonPreferenceCategory
import miuix.preference.TextPreference
import editor.EditTextArgs
import playback.AudioStopListener

class PrologueFragment : PreferenceFragment() {
    /**
     * Each of the two suffixes is appended to the fragment tag to form a dialog request key;
     * showFromFragment and showWordEditor must build the same key, e.g. tag "stranger" gives
     * "strangerAUTO_PICK", so edited text reaches the matching handler.
     */
    private val autoPickTag = "AUTO_PICK"
    private val manualPickTag = "MANUAL_PICK"
    /**
     * Stays null until onViewCreated, so a resetAsstStates call before then does nothing.
     */
    private var viewModel: PrologueViewModel? = null

    /**
     * These preference fields are assigned in onViewCreated and read by the companion handlers
     * through the fragment reference; each is null if its key is missing from the resource.
     */
    private var autoPickAudio: PrologueAudioPreference? = null
    private var manualPickAudio: PrologueAudioPreference? = null

    private var autoPickText: RadioButtonPreference? = null
    private var manualPickText: RadioButtonPreference? = null

    private var autoPickEdit: Preference? = null
    private var manualPickEdit: Preference? = null

    private var autoPickReset: NormalTextPreference? = null
    private var manualPickReset: NormalTextPreference? = null

    /**
     * Hidden in onViewCreated when the tag is "noNetwork".
     */
    private var manualContainer: PreferenceCategory? = null

    /**
     * Calls updateTextFlags for three fixed type strings whatever this fragment's tag is; both
     * onPause and onDestroyView call it.
     */
    fun resetAsstStates() {
        viewModel?.updateTextFlags("stranger")
        viewModel?.updateTextFlags("friend")
        viewModel?.updateTextFlags("noNetwork")
    }


    /************** Getters **************/

    fun getAutoPickAudio(): PrologueAudioPreference? {
        return autoPickAudio
    }

    fun getAutoPickText(): RadioButtonPreference? {
        return autoPickText
    }

    fun getManualPickAudio(): PrologueAudioPreference? {
        return manualPickAudio
    }

    fun getManualPickText(): RadioButtonPreference? {
        return manualPickText
    }

    /**
     * Stops both players like onPause does, but without calling resetAsstStates.
     */
    fun pauseAudio() {
        autoPickAudio?.stopAudio()
        manualPickAudio?.stopAudio()
    }

    /************** Lifecycle Methods **************/

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Every findPreference key used in onViewCreated must exist in this resource, otherwise
        // the matching field or local stays null and the code that uses it is skipped.
        setPreferencesFromResource(XmlRes.prologue_settings, rootKey)
        Logger.d("onCreatePreferences")
    }

    override fun onCreateRecyclerView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        savedInstanceState: Bundle?
    ): RecyclerView {
        // With no item animator, rows shown or hidden by setCategoriesVisible appear and disappear
        // without RecyclerView item animations.
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState).also {
            // 禁用动画
            it.itemAnimator = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases both players before resetting flags; onPause only stops them, so the players
        // survive a pause-resume cycle.
        autoPickAudio?.release()
        manualPickAudio?.release()
        resetAsstStates()
    }

    override fun onPause() {
        super.onPause()
        autoPickAudio?.stopAudio()
        manualPickAudio?.stopAudio()
        resetAsstStates()
    }

    /************** Main Logic **************/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("tag is $tag")
        // Scoped to this fragment, so the same ViewModel instance is returned until the fragment
        // is destroyed.
        viewModel = ViewModelProvider(this).get(PrologueViewModel::class.java)
        // Initialize preferences
        val nameOptions: PrologueNamePreference? =
            findPreference<PrologueNamePreference>("name_preference")
        autoPickAudio = findPreference<PrologueAudioPreference>("auto_pick_recorder")
        manualPickAudio = findPreference<PrologueAudioPreference>("manual_recorder")
        // Looked up as a local, so onStateChanged below receives it through the lambda; the ?. on
        // the listener call means that handler exists only when the key is found.
        val stateCheckBox = findPreference<CheckBoxPreference>("prologue_state")
        val autoPickStateClose: PreferenceCategory? =
            findPreference<PreferenceCategory>("auto_pick_state_close")
        val autoPickTextCategory: PreferenceCategory? =
            findPreference<PreferenceCategory>("auto_pick_prologue_text")
        val manualPickTextCategory: PreferenceCategory? =
            findPreference<PreferenceCategory>("manual_pick_prologue_text")
        val bottomTip: TextPreference? = findPreference<TextPreference>("bottom_tip")
        val nameContainer: PreferenceCategory? =
            findPreference<PreferenceCategory>("name_container")
        val autoPickRadioGroup: RadioButtonPreferenceCategory? =
            findPreference<RadioButtonPreferenceCategory>("auto_pick_radio_group")
        val manualPickRadioGroup: RadioButtonPreferenceCategory? =
            findPreference<RadioButtonPreferenceCategory>("manual_pick_radio_group")
        val autoPickInputAudio: RadioButtonPreference? =
            findPreference<RadioButtonPreference>("auto_pick_input_audio")
        val manualInputAudio =
            findPreference<PersonalizationBottomRadioPreference>("manual_input_audio")
        autoPickText = findPreference<RadioButtonPreference>("auto_pick_input_text")
        manualPickText = findPreference<RadioButtonPreference>("manual_pick_input_text")
        autoPickEdit = findPreference<Preference>("auto_pick_edit")
        manualPickEdit = findPreference<Preference>("manual_pick_edit")
        autoPickReset = findPreference<NormalTextPreference>("auto_pick_reset")
        manualPickReset = findPreference<NormalTextPreference>("manual_pick_reset")
        manualContainer = findPreference("manual_container")
        val manualSubtitle = findPreference<TextPreference>("manual_subtitle")

        // Hide manual pick states for no network
        manualContainer?.setVisible(tag != "noNetwork")

        // Adjust title for no network state
        val autoPickTitle: Preference? = findPreference<PreferenceCategory>("auto_pick_title")
        // Only the "noNetwork" tag changes the title; if the context is already gone, title is
        // null and setTitle receives null.
        if (tag == "noNetwork" && autoPickTitle != null) {
            val title: String? = getContext()?.getResources()?.getString(StringRes.no_network_hint)
            autoPickTitle.setTitle(title)
        }

        // Bind prologue data
        val repository = PrologueRepository.instance
        // tag!! throws if the fragment was added without a tag, and the trailing !! throws if the
        // repository has no record for that tag and answer type. Both objects are captured by
        // every listener below, so all edits change these same instances.
        val autoPickPrologue = repository.findPrologue(tag!!, "auto_pick")!!
        val manualPickPrologue = repository.findPrologue(tag!!, "manual_pick")!!

        Logger.i_secret("autoPickPrologue : $autoPickPrologue")
        Logger.i_secret("manualPickPrologue : $manualPickPrologue")

        // UI Updates
        stateCheckBox?.setChecked(autoPickPrologue.titleStatus.isAsstAnswer)
        // With true, the close-state categories are hidden at once and the editing groups appear
        // after a 125 ms delay; with false, everything is applied immediately.
        setCategoriesVisible(
            autoPickStateClose,
            autoPickTextCategory,
            manualPickTextCategory,
            nameContainer,
            autoPickRadioGroup,
            manualPickRadioGroup,
            bottomTip,
            this,
            manualSubtitle,
            autoPickPrologue.titleStatus.isAsstAnswer
        )
        autoPickText?.setSummary(autoPickPrologue.getPrologueText())
        manualPickText?.setSummary(manualPickPrologue.getPrologueText())

        // The name preference is bound to the auto-pick record only; PrologueTitleListener copies
        // each new name to both records.
        bindNamePreference(nameOptions, autoPickPrologue)
        bindAudioPreference(autoPickText, autoPickAudio, autoPickInputAudio, autoPickPrologue)
        // The manual audio radio is a PersonalizationBottomRadioPreference, accepted here as the
        // RadioButtonPreference parameter.
        bindAudioPreference(manualPickText, manualPickAudio, manualInputAudio, manualPickPrologue)

        // Bind title update listener
        nameOptions?.setNameChangeListener(PrologueTitleListener(autoPickPrologue, manualPickPrologue, this))

        // Bind edit text dialogs
        EditTextDialogFragment.showFromFragment(
            tag + autoPickTag,
            this
        ) { text, timeStamp ->
            `onAutoPickTextChanged`(
                autoPickPrologue,
                this,
                manualPickPrologue,
                text,
                timeStamp
            )
        }
        // The call above and this one each register a result callback under tag plus suffix; the
        // edit-click handlers open the editor with the same keys, so the dialog result is routed
        // here.
        EditTextDialogFragment.showFromFragment(
            tag + manualPickTag,
            this
        ) { text, timeStamp ->
            `onManualPickTextChanged`(
                manualPickPrologue,
                this,
                autoPickPrologue,
                text,
                timeStamp
            )
        }

        // Bind button click listeners
        autoPickEdit?.setOnPreferenceClickListener { preference ->
            `onAutoPickEditClick`(
                this,
                autoPickPrologue,
                preference
            )
        }
        autoPickReset?.setOnPreferenceClickListener { preference ->
            `onAutoPickResetClick`(
                autoPickPrologue,
                this,
                preference
            )
        }
        manualPickReset?.setOnPreferenceClickListener { preference ->
            `onManualPickResetClick`(
                manualPickPrologue,
                this,
                preference
            )
        }
        manualPickEdit?.setOnPreferenceClickListener { preference ->
            `onManualPickEditClick`(
                this,
                manualPickPrologue,
                preference
            )
        }
        // The close-state section title comes from a string resource, while the two text category
        // titles come from each record's default close-state text.
        autoPickStateClose?.setTitle(getString(StringRes.stranger_hint))
        autoPickTextCategory?.setTitle(autoPickPrologue.getDefaultAsstClosePrologueText())
        manualPickTextCategory?.setTitle(manualPickPrologue.getDefaultAsstClosePrologueText())
        // The change listener receives the checkbox and every visibility target, so onStateChanged
        // can redo the work of the earlier setCategoriesVisible call.
        stateCheckBox?.setOnPreferenceChangeListener { preference, newValue ->
            `onStateChanged`(
                stateCheckBox,
                autoPickPrologue,
                manualPickPrologue,
                this,
                autoPickStateClose,
                autoPickTextCategory,
                manualPickTextCategory,
                nameContainer,
                autoPickRadioGroup,
                manualPickRadioGroup,
                bottomTip,
                manualSubtitle,
                preference,
                newValue
            )
        }
        // Registered after both audio fields are assigned, since each listener reaches the other
        // player through the getters.
        setAudioStopListeners()

        // Set prologue data
        autoPickReset?.setPrologue(autoPickPrologue)
        manualPickReset?.setPrologue(manualPickPrologue)
    }

    private fun applyNoNetworkState(prologue: Prologue) {
        // Only a record whose type is "noNetwork" triggers PreBuildTtsUtil.buildNoNetworkTts;
        // other types return without action.
        if ("noNetwork" == prologue.getType()) {
            PreBuildTtsUtil.buildNoNetworkTts()
        }
    }

    /************** Helper Methods **************/

    private fun bindNamePreference(nameOptions: PrologueNamePreference?, prologue: Prologue) {
        // The fragment reference is set before setPrologue, so the preference already holds it
        // when the record is bound.
        nameOptions?.fragment = this
        nameOptions?.setPrologue(prologue)
    }

    private fun bindAudioPreference(
        textPref: RadioButtonPreference?,
        audioPref: PrologueAudioPreference?,
        audioTextPref: RadioButtonPreference?,
        prologue: Prologue
    ) {
        // Both the preference and its audioController receive the same record.
        audioPref?.setPrologue(prologue)
        audioPref?.audioController?.setPrologue(prologue)
        // The two radios start in opposite states: text checked when prologue.isText() is true,
        // audio checked otherwise.
        textPref?.isChecked = prologue.isText()
        audioTextPref?.isChecked = !prologue.isText()
        // Selecting the text radio sets text mode on the record, saves it and stops both players;
        // selecting the audio radio clears text mode and saves.
        textPref?.setOnPreferenceChangeListener { preference, newValue ->
            `onAudioTextChecked`(
                prologue,
                this,
                preference,
                newValue,
            )
        }
        audioTextPref?.setOnPreferenceChangeListener { preference, newValue ->
            `onTextModeUnchecked`(
                prologue,
                preference,
                newValue
            )
        }
    }

    private fun setAudioStopListeners() {
        // The listeners are cross-wired: when the auto-pick player calls stop(), the manual player
        // is marked stopped and stopped, and the reverse for the manual player.
        autoPickAudio?.setPlayer(object : AudioStopListener{
            override fun stop() {
                getManualPickAudio()?.onPlayStopped()
                getManualPickAudio()?.stopAudio()
            }
        })

        manualPickAudio?.setPlayer(object : AudioStopListener{
            override fun stop() {
                getAutoPickAudio()?.onPlayStopped()
                getAutoPickAudio()?.stopAudio()
            }
        })
    }

    /************** Nested Classes **************/

    private class PrologueTitleListener(
        private val autoPickPrologue: Prologue,
        private val manualPickPrologue: Prologue,
        private val fragment: PrologueFragment
    ) : PrologueNamePreference.NameChangeListener {
        /**
         * Both records take the new name, both summaries are rebuilt from it, and the no-network
         * check runs only for the auto-pick record.
         */
        override fun onNameChanged(newName: String) {
            autoPickPrologue.setTitle(newName)
            manualPickPrologue.setTitle(newName)
            fragment.getAutoPickText()?.setSummary(autoPickPrologue.getPrologueText())
            fragment.getManualPickText()?.setSummary(manualPickPrologue.getPrologueText())
            fragment.applyNoNetworkState(autoPickPrologue)
        }
    }
    /**
     * The handlers are companion functions that take the fragment as a parameter; being inside the
     * class, they can read its private fields and tags.
     */
    companion object{
        // Auto pick handlers
        private fun `onAutoPickTextChanged`(
            autoPickPrologue: Prologue,
            fragment: PrologueFragment,
            manualPickPrologue: Prologue,
            text: String,
            timeStamp: Long
        ) {
            // The edited text is stored in the record and saved before the summary is refreshed;
            // this summary uses getPrologueTextHtml(false), while other paths use getPrologueText.
            Logger.i_secret("text : $text")
            autoPickPrologue.setText(text)
            PrologueRepository.instance.savePrologue(autoPickPrologue)
            fragment.autoPickText?.setSummary(autoPickPrologue.getPrologueTextHtml(false))
            fragment.applyNoNetworkState(autoPickPrologue)
            // Both reset buttons are refreshed, even though only the auto-pick record changed.
            fragment.autoPickReset?.updateEditedState(autoPickPrologue)
            fragment.manualPickReset?.updateEditedState(manualPickPrologue)
            Logger.i_secret("prologue : $autoPickPrologue")
        }

        // Manual pick handlers
        private fun `onManualPickTextChanged`(
            manualPickPrologue: Prologue,
            fragment: PrologueFragment,
            autoPickPrologue: Prologue,
            text: String,
            timeStamp: Long
        ) {
            Logger.i_secret("text : $text")
            // Mirrors the auto-pick handler, but the no-network check below is run on the
            // auto-pick record rather than the manual one.
            manualPickPrologue.setText(text)
            PrologueRepository.instance.savePrologue(manualPickPrologue)
            fragment.manualPickText?.setSummary(manualPickPrologue.getPrologueTextHtml(false))
            fragment.applyNoNetworkState(autoPickPrologue)
            fragment.autoPickReset?.updateEditedState(autoPickPrologue)
            fragment.manualPickReset?.updateEditedState(manualPickPrologue)
            Logger.i_secret("prologue : $manualPickPrologue")
        }

        private fun `onAutoPickEditClick`(
            fragment: PrologueFragment,
            autoPickPrologue: Prologue,
            preference: Preference
        ): Boolean {
            // The editor opens with the record's current text and the key tag plus AUTO_PICK, so
            // its result returns to onAutoPickTextChanged.
            val title = fragment.getString(StringRes.input_text_hint)
            EditTextDialogFragment.showWordEditor(
                fragment.getTag() + fragment.autoPickTag,
                EditTextArgs(title, autoPickPrologue.getPrologueText(), "", 100),
                fragment
            )
            // In AndroidX Preference, returning false marks the click as not handled, so the
            // preference's default click handling still runs.
            return false
        }

        private fun `onAutoPickResetClick`(
            autoPickPrologue: Prologue,
            fragment: PrologueFragment,
            preference: Preference
        ): Boolean {
            // After the text is reset, the TTS cache is cleared only when the record's answerType
            // is "auto_pick"; then the no-network TTS is rebuilt if applicable and the reset
            // button state is refreshed.
            autoPickPrologue.resetText()
            fragment.autoPickText?.setSummary(autoPickPrologue.getPrologueText())
            if (autoPickPrologue.answerType == "auto_pick") {
                PreBuildTtsUtil.clearCache()
            }
            fragment.applyNoNetworkState(autoPickPrologue)
            fragment.autoPickReset?.updateEditedState(autoPickPrologue)
            return false
        }

        private fun `onManualPickResetClick`(
            manualPickPrologue: Prologue,
            fragment: PrologueFragment,
            preference: Preference
        ): Boolean {
            // Unlike the auto-pick reset, this path does not clear the TTS cache or run the
            // no-network check; it refreshes only the manual summary and reset button.
            manualPickPrologue.resetText()
            fragment.manualPickText?.setSummary(manualPickPrologue.getPrologueText())
            fragment.manualPickReset?.updateEditedState(manualPickPrologue)
            return false
        }

        private fun `onManualPickEditClick`(
            fragment: PrologueFragment,
            manualPickPrologue: Prologue,
            preference: Preference
        ): Boolean {
            // Same flow as onAutoPickEditClick, using the MANUAL_PICK key so the result goes to
            // onManualPickTextChanged.
            val title = fragment.getString(StringRes.input_text_hint)
            EditTextDialogFragment.showWordEditor(
                fragment.getTag() + fragment.manualPickTag,
                EditTextArgs(title, manualPickPrologue.getPrologueText(), "", 100),
                fragment
            )
            return false
        }

        private fun `onStateChanged`(
            stateCheckBox: CheckBoxPreference,
            autoPickPrologue: Prologue,
            manualPickPrologue: Prologue,
            fragment: PrologueFragment,
            autoPickStateClose: PreferenceCategory?,
            autoPickTextCategory: PreferenceCategory?,
            manualPickTextCategory: PreferenceCategory?,
            nameContainer: PreferenceCategory?,
            autoPickRadioGroup: RadioButtonPreferenceCategory?,
            manualPickRadioGroup: RadioButtonPreferenceCategory?,
            bottomTip: TextPreference?,
            manualSubtitle: TextPreference?,
            preference: Preference,
            newValue: Any?
        ): Boolean {
            // CheckBoxPreference supplies a Boolean, so the cast holds; any other value would
            // throw ClassCastException.
            val isChecked = newValue as Boolean
            stateCheckBox.setChecked(isChecked)
            // Both records receive the flag and are saved, so the auto-pick flag read in
            // onViewCreated matches the manual one.
            autoPickPrologue.titleStatus.setAsstAnswer(isChecked)
            manualPickPrologue.titleStatus.setAsstAnswer(isChecked)
            val repository = PrologueRepository.instance
            repository.savePrologue(autoPickPrologue)
            repository.savePrologue(manualPickPrologue)
            setCategoriesVisible(
                autoPickStateClose,
                autoPickTextCategory,
                manualPickTextCategory,
                nameContainer,
                autoPickRadioGroup,
                manualPickRadioGroup,
                bottomTip,
                fragment,
                manualSubtitle,
                isChecked
            )
            fragment.autoPickText?.setSummary(autoPickPrologue.getPrologueText())
            fragment.manualPickText?.setSummary(manualPickPrologue.getPrologueText())
            // Returning true lets the preference accept the new value, on top of the explicit
            // setChecked above.
            return true
        }

        private fun setTextPreferenceVisible(
            fragment: PrologueFragment,
            preference: TextPreference?,
            visible: Boolean
        ) {
            // Does nothing for the "noNetwork" tag, so manualSubtitle keeps whatever visibility it
            // already has there.
            if ("noNetwork" != fragment.getTag() && preference != null) {
                preference.setVisible(visible)
            }
        }

        private fun setCategoriesVisible(
            autoPickStateClose: PreferenceCategory?,
            autoPickTextCategory: PreferenceCategory?,
            manualPickTextCategory: PreferenceCategory?,
            nameContainer: PreferenceCategory?,
            autoPickRadioGroup: RadioButtonPreferenceCategory?,
            manualPickRadioGroup: RadioButtonPreferenceCategory?,
            bottomTip: TextPreference?,
            fragment: PrologueFragment,
            manualSubtitle: TextPreference?,
            visible: Boolean
        ) {
            // The three close-state categories always take the opposite of visible: e.g.
            // visible=true hides them at once.
            autoPickStateClose?.setVisible(!visible)
            autoPickTextCategory?.setVisible(!visible)
            manualPickTextCategory?.setVisible(!visible)
            // 显示时延迟 125ms 再更新
            if (visible) {
                // Posted on the main looper with a 125 ms delay, so for about that long both the
                // close-state categories and the editing groups are hidden.
                Handler(Looper.getMainLooper()).postDelayed({
                    setCategoriesVisibleDelayed(
                        nameContainer,
                        visible,
                        autoPickRadioGroup,
                        manualPickRadioGroup,
                        bottomTip,
                        fragment,
                        manualSubtitle
                    )
                }, 125)
            } else {
                nameContainer?.setVisible(visible)
                autoPickRadioGroup?.setVisible(visible)
                manualPickRadioGroup?.setVisible(visible)
                // bottomTip is shown only when visible is true and the tag is "noNetwork"; in this
                // branch visible is false, so it is always hidden.
                bottomTip?.setVisible(visible && "noNetwork" == fragment.getTag())
                setTextPreferenceVisible(fragment, manualSubtitle, visible)
            }
        }

        /**
         * Applies the same assignments as the non-delayed branch of setCategoriesVisible, here
         * with visible true, so bottomTip is shown only for the "noNetwork" tag.
         */
        private fun setCategoriesVisibleDelayed(
            nameContainer: PreferenceCategory?,
            visible: Boolean,
            autoPickRadioGroup: RadioButtonPreferenceCategory?,
            manualPickRadioGroup: RadioButtonPreferenceCategory?,
            bottomTip: TextPreference?,
            fragment: PrologueFragment,
            manualSubtitle: TextPreference?
        ) {
            nameContainer?.setVisible(visible)
            autoPickRadioGroup?.setVisible(visible)
            manualPickRadioGroup?.setVisible(visible)
            bottomTip?.setVisible(visible && "noNetwork" == fragment.getTag())
            setTextPreferenceVisible(fragment, manualSubtitle, visible)
        }

        private fun `onAudioTextChecked`(
            prologue: Prologue,
            fragment: PrologueFragment,
            preference: Preference,
            newValue: Any?
        ): Boolean {
            // Text mode is set and saved first, then both players are stopped.
            prologue.setText(true)
            PrologueRepository.instance.savePrologue(prologue)
            // 停止两边的播放
            fragment.getAutoPickAudio()?.stopAudio()
            fragment.getManualPickAudio()?.stopAudio()
            return true
        }

        private fun `onTextModeUnchecked`(
            prologue: Prologue,
            preference: Preference,
            newValue: Any?
        ): Boolean {
            // Clears text mode and saves; playback is left running, and returning true lets the
            // radio take the new state.
            prologue.setText(false)
            PrologueRepository.instance.savePrologue(prologue)
            return true
        }
    }
}
