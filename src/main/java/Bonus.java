/** An actor kind that GameActor reads; no level places one. */
public final class Bonus extends GameActor {
}
