// Stand-in for Cobblemon Raid Dens' RaidEvents: observables that raid code posts to and other mods subscribe to.
package com.necro.raid.dens.common.events;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public final class RaidEvents {
    public static final Observable<SetRaidBossEvent> SET_RAID_BOSS = new Observable<>();
    public static final Observable<RaidDenSpawnEvent> RAID_DEN_SPAWN = new Observable<>();

    private RaidEvents() {
    }

    public static final class Observable<T> {
        private record Subscription<T>(Priority priority, Consumer<T> handler) {
        }

        private final List<Subscription<T>> subscriptions = new ArrayList<>();

        /** Subscribers run by priority, HIGHEST first, and in subscription order within one priority. */
        public void subscribe(Priority priority, Consumer<T> handler) {
            subscriptions.add(new Subscription<>(priority, handler));
            subscriptions.sort(Comparator.comparing(Subscription::priority));
        }

        public void post(T event) {
            List.copyOf(subscriptions).forEach(subscription -> subscription.handler().accept(event));
        }
    }
}
