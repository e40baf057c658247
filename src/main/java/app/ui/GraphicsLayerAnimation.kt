package app.ui

import h1.l1_2
import p.b_2

class GraphicsLayerAnimation(val progress: b_2) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        val layer = o as l1_2
        val t = this.progress
        layer.b((t.d() as Number).toFloat())
        val offset = layer.E0(14f)
        // (1 - t) times the offset, so it is the full offset at t = 0 and zero at t = 1.
        layer.g((1.0f - (t.d() as Number).toFloat()) * offset)
        // 0.97 at t = 0, rising to 1.0 at t = 1.
        layer.j(((t.d() as Number).toFloat() * 0.03f) + 0.97f)
        layer.h(((t.d() as Number).toFloat() * 0.03f) + 0.97f)
        return Unit
    }
}
