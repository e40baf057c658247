/*
 * Static helpers that build and remember Compose runtime objects: border strokes, flow-backed and
 * plain mutable states, derived states, list savers, a scale modifier and a snapshot flow. Each
 * remember helper reads a composer slot with rememberedValue, compares it against Composer.Empty
 * and writes back with updateRememberedValue. Because of this, the number and order of these calls
 * within one composition must stay the same between recompositions. createMutableState is the
 * shared factory behind both the flow-backed and the plain remembered states.
 */
package app.compose

import collection.MutableVector

import flow.Flow
import flow.SafeFlow
import flow.StateFlow

import foundation.BorderStroke

import graphics.SolidColor

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import runtime.CollectFlowProducer
import runtime.Composer
import runtime.DerivedSnapshotState
import runtime.DerivedStateObserver
import runtime.Effects
import runtime.MutableState
import runtime.ProduceStateEffect
import runtime.SnapshotFlowBlock
import runtime.SnapshotLocals
import runtime.SnapshotMutableStateImpl
import runtime.SnapshotMutationPolicy
import runtime.StructuralEqualityPolicy

import saveable.ListSaveBlock
import saveable.Saver

open class ComposeUtils {
  companion object {
    @JvmStatic
    fun borderStroke(width: Float, color: Long): BorderStroke = BorderStroke(width, SolidColor(color))

    /** Remembers a state that collects [flow] in [context]; bit 2 of [defaults] selects the empty context. */
    @JvmStatic
    fun rememberStateWithKeys(
      flow: Flow,
      initial: Any?,
      context: CoroutineContext,
      composer: Composer,
      changed: Int,
      defaults: Int,
    ): MutableState {
      var flowContext = context
      if ((defaults and 2) != 0) {
        flowContext = EmptyCoroutineContext
      }
      // Kotlin's Boolean `or` does not short-circuit, so the composer records both keys every
      // time. A changed context or flow forces a new producer.
      val keysChanged = composer.changed(flowContext) or composer.changed(flow)
      var producer = composer.rememberedValue()
      val empty = Composer.Empty
      // The three remembered slots are read in a fixed order: producer, state, effect. Reordering
      // them would hand each slot another slot's stored object on the next recomposition.
      if (keysChanged || producer === empty) {
        producer = CollectFlowProducer(flowContext, flow, null)
        composer.updateRememberedValue(producer)
      }
      val producerBlock = producer as Function2<*, *, *>
      var state = composer.rememberedValue()
      // The state is created once from initial. A later change of flow or context does not reset
      // it to initial.
      if (state === empty) {
        state = createMutableState(initial, StructuralEqualityPolicy)
        composer.updateRememberedValue(state)
      }
      val flowState = state as MutableState
      // The effect is rebuilt only when the composer reports the producer as changed, which
      // follows a new producer built after a key change.
      val producerChanged = composer.changed(producerBlock)
      var effect = composer.rememberedValue()
      if (producerChanged || effect === empty) {
        effect = ProduceStateEffect(producerBlock, flowState, null)
        composer.updateRememberedValue(effect)
      }
      // The launched effect is keyed on flow and flowContext, so a key change restarts it while it
      // keeps writing into the same flowState.
      Effects.launchedEffect(flow, flowContext, effect as Function2<*, *, *>, composer)
      return flowState
    }

    /**
     * Seeds the state with the StateFlow's current value, so the first composition already has a
     * value. defaults 0 keeps the passed EmptyCoroutineContext.
     */
    @JvmStatic
    fun rememberStateOf(source: StateFlow, composer: Composer): MutableState =
      rememberStateWithKeys(source, source.value, EmptyCoroutineContext, composer, 8, 0)

    /**
     * Returns the vector held in SnapshotLocals.derivedStateObservers. When get returns null, it
     * creates and stores an empty one; later calls return that same instance, so callers share and
     * mutate one vector.
     */
    @JvmStatic
    fun rememberCache(): MutableVector<DerivedStateObserver> {
      val observers = SnapshotLocals.derivedStateObservers
      var vector = observers.get()
      if (vector == null) {
        vector = MutableVector(arrayOf<DerivedStateObserver>())
        observers.set(vector)
      }
      return vector
    }

    @JvmStatic
    fun <T> derivedStateOf(policy: SnapshotMutationPolicy?, calculation: () -> T): DerivedSnapshotState<T> =
      DerivedSnapshotState(policy, calculation)

    /**
     * Same as the overload above, with a null policy passed to DerivedSnapshotState.
     */
    @JvmStatic
    fun <T> derivedStateOf(calculation: () -> T): DerivedSnapshotState<T> = DerivedSnapshotState(null, calculation)

    @JvmStatic
    fun listSaver(save: (Any?, Any?) -> Any?, restore: (List<Any?>) -> Any?): Saver {
      val saveBlock = ListSaveBlock(save)
      return Saver(saveBlock, restore as (Any) -> Any?)
    }

    @JvmStatic
    fun <T> createMutableState(value: T, policy: SnapshotMutationPolicy): SnapshotMutableStateImpl<T> =
      SnapshotMutableStateImpl(value, policy)

    /**
     * Remembers one state per call site, then writes value into it on every composition. The
     * returned state therefore holds the latest argument, not the first. Under the structural
     * policy, writing an equal value is not a change.
     */
    @JvmStatic
    fun rememberMutableState(value: Any?, composer: Composer): MutableState {
      var state = composer.rememberedValue()
      if (state === Composer.Empty) {
        state = createMutableState(value, StructuralEqualityPolicy)
        composer.updateRememberedValue(state)
      }
      val mutableState = state as MutableState
      mutableState.value = value
      return mutableState
    }

    @JvmStatic
    fun scaleModifier(modifier: androidx.compose.ui.e_2, scale: Float): androidx.compose.ui.e_2 {
      // Only exactly 1.0 returns the modifier unchanged. Every other scale, including 0 and NaN,
      // goes through the graphics call, with scale passed twice.
      if (scale == 1.0f && scale == 1.0f) {
        return modifier
      }
      return androidx.compose.ui.graphics.a_2.b(modifier, scale, scale, 0.0f, 0.0f, null, false, 0x1FFFC)
    }

    @JvmStatic
    fun snapshotFlow(block: () -> Any?): SafeFlow<Any?> {
      val flowBlock = SnapshotFlowBlock(block, null)
      return SafeFlow(flowBlock)
    }
  }
}
