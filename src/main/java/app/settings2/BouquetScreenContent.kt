/*
 * Composes the settings screen as a full-size box with a solid background, a SettingsBackground
 * layer, and a column holding the tab selector plus either a section picker or the open section's
 * content. Both layout nodes are emitted by hand: each is started, created or reused, configured
 * through an Updater, and later closed with endNode in reverse order. Whether tabName is null
 * decides which branch runs. Callback objects are cached so recomposition keeps the same instances
 * until their keyed state holders change.
 */
package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.cache
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult
import app.iptv.SecureSettingsStore
import app.playback.StateLambda
import app.iptv.player.StateUpdater

class BouquetScreenContent(
    val tabName: SettingsSection?,
    val modeList: MutableState<*>,
    val listener: z.m_2,
    val callback: MutableState<String>,
    val ctxRef: DeviceActivation,
    val ctxName: SecureSettingsStore,
    val settingsState: AppSettingsState,
    val enabled: Boolean,
    val statusText: String,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
    val onTextChanged: (String) -> Unit,
    val onTextSubmitted: (String) -> Unit,
    val onRefresh: () -> Unit,
    val probeResult: ProviderProbeResult,
    val probing: Boolean,
    val onProbe: () -> Unit,
    val extraContent: Function2<Composer, Int, Unit>,
    val onSave: () -> Unit,
    val onReset: () -> Unit,
    val onClose: () -> Unit,
    val expandedState: MutableState<Boolean>
) : Function2<Composer,Int,Unit> {
    override fun invoke(source: Composer,rendererContext: Int) {
        // When the caller reports no change and the composer allows skipping, the whole subtree is
        // skipped and the previously emitted nodes stay as they are.
        if (source.shouldExecute((rendererContext and 3) != 2, rendererContext and 1)) {
            val fillModifier = Modifier.fillMaxSize()
            val boxModifier = fillModifier.background(Color(0xFF050505), RectangleShape)

            // Outer box node
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxHash = source.compositeKeyHashCode.hashCode()
            val boxLocals = source.currentCompositionLocalMap
            val boxMaterialized = source.materialize(boxModifier)
            source.startReusableNode()
            // On first composition a new layout node is created. On recomposition the node already
            // at this position is reused, and the Updater calls below apply only values that
            // differ from the recorded ones.
            if (source.inserting) {
                source.createNode(ComposeUiNode.Constructor)
            } else {
                source.useNode()
            }
            val boxUpdater = Updater<ComposeUiNode>(source)
            boxUpdater.set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            boxUpdater.set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
            boxUpdater.set(boxHash, ComposeUiNode.SetCompositeKeyHash)
            boxUpdater.reconcile(ComposeUiNode.ApplyOnDeferredAttach)
            boxUpdater.set(boxMaterialized, ComposeUiNode.SetModifier)

            // This is emitted inside the box before the column, so as an earlier Box child it is
            // drawn beneath the column's content.
            SettingsBackground(0, source)

            // Inner column node
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, source, 0)
            val columnHash = source.compositeKeyHashCode.hashCode()
            val columnLocals = source.currentCompositionLocalMap
            val columnMaterialized = source.materialize(fillModifier)
            source.startReusableNode()
            if (source.inserting) {
                source.createNode(ComposeUiNode.Constructor)
            } else {
                source.useNode()
            }
            val columnUpdater = Updater<ComposeUiNode>(source)
            columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            columnUpdater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            columnUpdater.set(columnHash, ComposeUiNode.SetCompositeKeyHash)
            columnUpdater.reconcile(ComposeUiNode.ApplyOnDeferredAttach)
            columnUpdater.set(columnMaterialized, ComposeUiNode.SetModifier)

            // The cache is keyed on modeList only, so the same ResetStateAction instance reaches
            // the selector until that holder changes.
            val tmp = source.cache(source.changed(modeList)) { ResetStateAction(modeList, expandedState, 1) }
            SettingsTabSelector(tabName, tmp, source, 0)
            if (tabName == null) {
                // Distinct replace-group keys keep the picker branch and the content branch in
                // separate slot groups. Switching branches therefore discards the other branch's
                // slots instead of mismatching them.
                source.startReplaceGroup(-1288764411)
                // valueOf needs callback.value to match the name of a SettingsSection constant
                // exactly; any other string throws IllegalArgumentException.
                val index_1 = SettingsSection.valueOf(callback.value)
                val action = expandedState.value
                // Keyed on false, so this StateLambda is created once and kept for the life of the
                // composition.
                val flag = source.cache(false) { StateLambda(expandedState, 18) }
                // The cache is rebuilt when either the callback holder or modeList changes,
                // because StateUpdater captures both.
                val onSelect = source.cache(source.changed(callback) or source.changed(modeList)) {
                    StateUpdater(callback, modeList, 1)
                }
                SettingsItem(index_1, action, listener, flag, onSelect, source, 3072)
                source.endReplaceGroup()
            } else {
                source.startReplaceGroup(-1288456767)
                SettingsContent(
                    tabName, ctxRef, ctxName, settingsState, enabled, statusText, onConfirm, onDismiss,
                    onTextChanged, onTextSubmitted, onRefresh, probeResult, probing, onProbe, extraContent,
                    onSave, onReset, onClose, source, 0, 0
                )
                source.endReplaceGroup()
            }
            // Closes the column node first, then the box node, mirroring the two startReusableNode
            // calls above.
            source.endNode()
            source.endNode()
        } else {
            source.skipToGroupEnd()
        }
    }
}
