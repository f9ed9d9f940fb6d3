/*
 * Exposes a set of Compose functions under their JVM method names as plain Kotlin objects and
 * extensions, resolved by reflection at each call. Each object forwards its vararg arguments to
 * call, which loads the named class, takes the first public method matching name, argument count
 * and an optional first parameter type, and invokes it with no receiver. The MaterialTheme
 * extensions read typography, colors and the $stable field the same way, and the singleton object
 * hands out fixed Text lambdas for the email, password and cancel labels. Callers must pass
 * arguments in the target method's exact order and count, since nothing is checked before invoke.
 */
package com.telderel.mgnotify

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

/*
 * Compose's file facades, which the compiled-form files call and Kotlin can't see: each member hands
 * its arguments unchanged to the compiled method of that JVM name ('-' written as '_'), parameter
 * count and, for overloads, first parameter type.
 */
private fun call(facade: String, name: String, args: Array<out Any?>, first: Class<*>? = null): Any? =
	Class.forName("androidx.compose.$facade").methods.first {
		// The method name has '-' mapped to '_' before comparing, and the first match wins, so an
		// overloaded name needs the first-parameter type. No match makes first throw
		// NoSuchElementException; an exception inside the target arrives wrapped in
		// InvocationTargetException.
		it.name.replace('-', '_') == name && it.parameterCount == args.size &&
			(first == null || it.parameterTypes[0] == first)
	}.invoke(null, *args)

internal object TextKt {
	// String as the first parameter selects the overload whose text is a plain String.
	fun Text__4IGK_g(vararg args: Any?) = call("material3.TextKt", "Text__4IGK_g", args, String::class.java)
}

internal object SpacerKt {
	fun Spacer(vararg args: Any?) = call("foundation.layout.SpacerKt", "Spacer", args)
}

internal object TabRowKt {
	fun TabRow_pAZo6Ak(vararg args: Any?) = call("material3.TabRowKt", "TabRow_pAZo6Ak", args)
}

internal object OutlinedTextFieldKt {
	/**
	 * As with Text, the String first parameter picks the overload that takes a plain String value.
	 */
	fun OutlinedTextField(vararg args: Any?) =
		call("material3.OutlinedTextFieldKt", "OutlinedTextField", args, String::class.java)
}

internal object CheckboxKt {
	fun Checkbox(vararg args: Any?) = call("material3.CheckboxKt", "Checkbox", args)
}

internal object ButtonKt {
	fun Button(vararg args: Any?) = call("material3.ButtonKt", "Button", args)

	fun TextButton(vararg args: Any?) = call("material3.ButtonKt", "TextButton", args)
}

internal object RowKt {
	fun rowMeasurePolicy(vararg args: Any?) = call("foundation.layout.RowKt", "rowMeasurePolicy", args) as MeasurePolicy
}

internal object LayoutKt {
	/**
	 * T is unchecked: the caller's expected type is assumed, and a mismatch shows only where the
	 * result is used.
	 */
	@Suppress("UNCHECKED_CAST")
	fun <T> modifierMaterializerOf(modifier: Modifier) = call("ui.layout.LayoutKt", "modifierMaterializerOf", arrayOf(modifier)) as T
}

internal object ComposablesKt {
	fun getCurrentCompositeKeyHash(vararg args: Any?) =
		call("runtime.ComposablesKt", "getCurrentCompositeKeyHash", args) as Int

	fun invalidApplier() = call("runtime.ComposablesKt", "invalidApplier", arrayOf())
}

internal object ComposableLambdaKt {
	fun composableLambda(vararg args: Any?) = call("runtime.internal.ComposableLambdaKt", "composableLambda", args)
}

/**
 * Returns the receiver itself, so MaterialTheme.INSTANCE names the object.
 */
internal val MaterialTheme.INSTANCE get() = this

/**
 * getInt(null) reads the field without an instance, which requires $stable to be static.
 */
internal val MaterialTheme.`$stable` get() = javaClass.getField("\$stable").getInt(null)

internal fun MaterialTheme.getTypography(composer: Composer, changed: Int) =
	javaClass.getMethod("getTypography", Composer::class.java, Int::class.java).invoke(this, composer, changed) as Typography

internal fun MaterialTheme.getColorScheme(composer: Composer, changed: Int) =
	javaClass.getMethod("getColorScheme", Composer::class.java, Int::class.java).invoke(this, composer, changed) as ColorScheme

/**
 * Returns the error color as its packed Long; getMethod needs the exact name with its '-', since
 * no mapping happens here.
 */
internal fun ColorScheme.getError_0d7_KjU() = javaClass.getMethod("getError-0d7_KjU").invoke(this) as Long

/** The composable labels that the compiled-form files take from MainActivity.kt's singletons. */
internal object `ComposableSingletons$MainActivityKt` {
	/**
	 * Returns this object, so callers can reach it through INSTANCE.
	 */
	val INSTANCE get() = this

	/**
	 * Each lambda is created once with the object, so every caller gets the same instance.
	 */
	private val email: @Composable () -> Unit = { Text("Email") }
	private val password: @Composable () -> Unit = { Text("Password") }
	private val cancel: @Composable RowScope.() -> Unit = { Text("Cancel") }

	fun `getLambda_8$app_release`() = email

	fun `getLambda_9$app_release`() = password

	fun `getLambda_30$app_release`() = cancel
}
