// ComposeUiNode is internal to Compose UI; compiled code such as this calls it as Compose's own inline layouts do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalComposeUiApi::class)

package com.telderel.mgnotify

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Composes the sign-in form inside a Column; every piece of form state lives in the caller's
 * MutableState fields, so edits made here are seen by the tabs, the submit action and the button
 * label.
 */
internal class AuthScreenShell(
	private val userEmail: MutableState<String>,
	private val password: MutableState<String>,
	private val mode: MutableIntState,
	private val error: MutableState<String>,
	private val show: MutableState<Boolean>,
	private val busy: MutableState<Boolean>,
	private val activity: MainActivity,
) : Function3<ColumnScope, Composer, Int, Unit> {
	override fun invoke(
		scope: ColumnScope,
		composer: Composer,
		changed: Int,
	) {
		// When nothing changed and skipping is allowed, the whole form keeps its previous
		// composition.
		if ((changed and 0x51) == 0x10 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
		SpacerKt.Spacer(Modifier.height(32.dp), composer, 6)
		TextKt.Text__4IGK_g(
			"Welcome to MG Notify",
			null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
			MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).headlineMedium,
			composer,
			6,
			0,
			65534,
		)
		SpacerKt.Spacer(Modifier.height(18.dp), composer, 6)
		// The selected tab index is mode.intValue, and the tabs receive mode and error to act on.
		TabRowKt.TabRow_pAZo6Ak(
			mode.intValue,
			null, 0L, 0L, null, null,
			ComposableLambdaKt.composableLambda(composer, -1839930205, true, AuthScreenTabs(mode, error)),
			composer,
			1572864,
			62,
		)
		SpacerKt.Spacer(Modifier.height(12.dp), composer, 6)
		// Reuse the remembered change handler unless the state changed.
		val emailChanged = composer.changed(userEmail)
		var onEmailChange = composer.rememberedValue()
		// Composer.Empty means nothing was remembered yet, as on first composition; otherwise the
		// handler is rebuilt only when composer.changed reports a different userEmail state.
		if (emailChanged || onEmailChange === Composer.Empty) {
			onEmailChange = EmailChangeHandler(userEmail)
			composer.updateRememberedValue(onEmailChange)
		}
		OutlinedTextFieldKt.OutlinedTextField(
			userEmail.value,
			onEmailChange as (String) -> Unit,
			Modifier.fillMaxWidth(),
			false, false, null,
			`ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda_8$app_release`(),
			null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null,
			composer,
			1573248,
			12582912,
			0,
			8257464,
		)
		// This group wraps the conditional password block, so the slot table stays aligned when
		// the block appears or disappears as mode changes.
		composer.startReplaceableGroup(2132510630)
		// The password field and show toggle appear for every mode except 2, which the button
		// label treats as the reset-email mode.
		if (mode.intValue != 2) {
			// With show true the text is plain; with show false it is masked, and a new
			// PasswordVisualTransformation is built on each recomposition.
			val transformation = if (show.value) {
				VisualTransformation.None
			} else {
				PasswordVisualTransformation()
			}
			val passwordChanged = composer.changed(password)
			var onPasswordChange = composer.rememberedValue()
			// The password handler follows the same remember rule as the email handler.
			if (passwordChanged || onPasswordChange === Composer.Empty) {
				onPasswordChange = PasswordChangeHandler(password)
				composer.updateRememberedValue(onPasswordChange)
			}
			OutlinedTextFieldKt.OutlinedTextField(
				password.value,
				onPasswordChange as (String) -> Unit,
				Modifier.fillMaxWidth(),
				false, false, null,
				`ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda_9$app_release`(),
				null, null, null, null, null, null, false,
				transformation,
				null, null, true, 0, 0, null, null, null,
				composer,
				1573248,
				12582912,
				0,
				8241080,
			)
			// Inline Row holding the show-password checkbox and its label.
			// Each start here has a matching end further down, closed in reverse order.
			composer.startReplaceableGroup(693286680)
			// The row lays out its children from the start edge and centres them vertically.
			val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
			composer.startReplaceableGroup(-1323940314)
			val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
			val currentCompositionLocalMap = composer.currentCompositionLocalMap
			val materializer: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
				LayoutKt.modifierMaterializerOf(Modifier)
			if (composer.applier !is Applier<*>) {
				ComposablesKt.invalidApplier()
			}
			composer.startReusableNode()
			// A new layout node is created only while inserting; on recomposition the existing
			// node is reused.
			if (composer.inserting) {
				composer.createNode(ComposeUiNode.Constructor)
			} else {
				composer.useNode()
			}
			Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
			Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
			// The key hash is written to the node only on insertion or when it differs from the
			// remembered one, which avoids redundant node updates.
			if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
				composer.updateRememberedValue(currentCompositeKeyHash)
				composer.apply(currentCompositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
			}
			// The materializer applies the modifier to the node before its children are composed.
			materializer.invoke(SkippableUpdater(composer), composer, 0)
			composer.startReplaceableGroup(2058660585)
			val showChanged = composer.changed(show)
			var onShowChange = composer.rememberedValue()
			// The checkbox handler is remembered and rebuilt only when show changes.
			if (showChanged || onShowChange === Composer.Empty) {
				onShowChange = ShowPasswordToggle(show)
				composer.updateRememberedValue(onShowChange)
			}
			CheckboxKt.Checkbox(
				show.value,
				onShowChange as (Boolean) -> Unit,
				null, false, null, null,
				composer,
				0,
				60,
			)
			TextKt.Text__4IGK_g(
				"Show Password",
				null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
				composer,
				6,
				0,
				131070,
			)
			composer.endReplaceableGroup()
			composer.endNode()
			composer.endReplaceableGroup()
			composer.endReplaceableGroup()
		}
		// This end pairs with the start at the top of the password block and must run in both
		// branches; otherwise the groups become unbalanced.
		composer.endReplaceableGroup()
		composer.startReplaceableGroup(2132510988)
		// The length hint appears only when mode is 1, the create-account mode.
		if (mode.intValue == 1) {
			TextKt.Text__4IGK_g(
				"Your password must be at least 8 characters.",
				null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
				MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).bodySmall,
				composer,
				6,
				0,
				65534,
			)
		}
		composer.endReplaceableGroup()
		composer.startReplaceableGroup(2132511101)
		// An empty or whitespace-only error hides the message; any other text is drawn in the
		// theme's error colour.
		if (!error.value.isBlank()) {
			TextKt.Text__4IGK_g(
				error.value,
				null,
				MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getError_0d7_KjU(),
				0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
				composer,
				0,
				0,
				131066,
			)
		}
		composer.endReplaceableGroup()
		SpacerKt.Spacer(Modifier.height(8.dp), composer, 6)
		// The button is disabled while busy is true, which blocks a second submit until busy is
		// cleared, and a new AuthSubmitAction is built on each recomposition rather than
		// remembered.
		ButtonKt.Button(
			AuthSubmitAction(activity, userEmail, mode, password, error, busy),
			Modifier.fillMaxWidth(),
			!busy.value,
			null, null, null, null, null, null,
			ComposableLambdaKt.composableLambda(composer, 782554955, true, AuthScreenButtonLabel(mode)),
			composer,
			805306416,
			504,
		)
		}
	}
}
