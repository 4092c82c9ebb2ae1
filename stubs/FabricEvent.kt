// Stand-in for Fabric API's event class, which no registry here serves: it keeps the registered listeners for the
// host stand-in to call.
package net.fabricmc.fabric.api.event

class Event<T> {
    val listeners = mutableListOf<T>()

    fun register(listener: T) {
        listeners += listener
    }
}
