/** An actor kind that GameActor reads; no level places one. */
public final class Spawner extends GameActor {
}
