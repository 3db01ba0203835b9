// Stand-in of the Universum host engine, not the real one: a plain toroidal field of cells that grow
// food, running beings turn by turn by plain rules taken from the checks this project's being makes.
package universum.engine;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;

public class Engine implements BeingInterface {

    // A cell: its one Location, growth rate, food and the beings on it
    class Cell implements PointInfo {
        final Location loc;
        float rate, food;
        final List<Entity> here = new ArrayList<>();

        Cell(int x, int y) {
            loc = new Location(x, y);
        }

        public Location getLocation() {
            return loc;
        }

        public float getGrowthRate(Being b) {
            return rate;
        }

        public float getCount(Being b) {
            return food;
        }

        public Integer[] getEntities(Being b, Integer[] a) {
            return here.stream().map(e -> e.id).toArray(Integer[]::new);
        }
    }

    // A living being as the engine keeps it
    static class Entity {
        Integer id;
        Being being;
        Object owner;
        float mass, size, energy;
        Cell cell;
    }

    final int width, height;
    final Cell[][] cells;
    final Map<Integer, Entity> byId = new TreeMap<>();
    final Map<Being, Entity> byBeing = new IdentityHashMap<>();
    // One owner object per player: the first name string seen for it
    final Map<String, Object> owners = new TreeMap<>();
    int nextId = 1;
    // The turn number, from 0
    public int turn;
    // Actions applied this turn by kind, and events sent by kind and receiver's name
    public final Map<String, Integer> tally = new TreeMap<>();

    public Engine(int w, int h) {
        width = w;
        height = h;
        Constants.setSize(w, h);
        cells = new Cell[w][h];
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                cells[x][y] = new Cell(x, y);
    }

    // Lays food on a cell: its growth rate and the amount lying there
    public void food(int x, int y, float rate, float count) {
        cells[x][y].rate = rate;
        cells[x][y].food = count;
    }

    public Location at(int x, int y) {
        return cells[x][y].loc;
    }

    // Places a being on a cell and sends it BEING_BORN with its params
    public Integer add(Being b, int x, int y, BeingParams p, float energy) {
        return place(b, cells[x][y], p, energy, owners.computeIfAbsent(b.getOwnerName(), n -> n));
    }

    Integer place(Being b, Cell c, BeingParams p, float energy, Object owner) {
        Entity e = new Entity();
        e.id = nextId++;
        e.being = b;
        e.owner = owner;
        e.mass = p.M;
        e.size = p.S;
        e.energy = energy;
        e.cell = c;
        c.here.add(e);
        byId.put(e.id, e);
        byBeing.put(b, e);
        send(e, new Event(EventKind.BEING_BORN, p));
        return e.id;
    }

    // Living beings in id order
    public List<Being> beings() {
        return byId.values().stream().map(e -> e.being).toList();
    }

    // One turn: each living being acts in id order, then each cell's food grows by its rate
    public void turn() {
        tally.clear();
        for (Entity e : new ArrayList<>(byId.values()))
            if (byId.containsKey(e.id))
                apply(e, e.being.makeTurn(this));
        for (Cell[] column : cells)
            for (Cell c : column)
                c.food += c.rate;
        turn++;
    }

    void apply(Entity e, Event ev) {
        switch (ev.kind()) {
            case ACTION_EAT: {
                float eat = Math.min(((Number) ev.param()).floatValue(), Math.min(e.cell.food, e.mass - e.energy));
                if (eat > 0) {
                    e.energy += eat;
                    e.cell.food -= eat;
                }
                break;
            }
            case ACTION_MOVE_TO: {
                Location to = (Location) ev.param();
                if (!getReachableLocations(e.being).contains(to))
                    return;
                e.energy -= 0.01f * e.size + 0.001f * e.mass;
                e.cell.here.remove(e);
                e.cell = cells[to.getX()][to.getY()];
                e.cell.here.add(e);
                break;
            }
            case ACTION_ATTACK: {
                Entity t = byId.get((Integer) ev.param());
                if (t == null || t == e || t.cell != e.cell)
                    return;
                t.energy -= 0.1f * e.mass;
                e.energy = Math.min(e.mass, e.energy + 0.1f * e.mass);
                send(t, new Event(EventKind.BEING_ATTACKED, e.id));
                if (t.energy <= 0) {
                    send(t, new Event(EventKind.BEING_DEAD, e.id));
                    byId.remove(t.id);
                    byBeing.remove(t.being);
                    t.cell.here.remove(t);
                }
                break;
            }
            case ACTION_BORN: {
                Being child;
                try {
                    child = e.being.getClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException x) {
                    throw new IllegalStateException(x);
                }
                e.energy /= 2;
                place(child, e.cell, (BeingParams) ev.param(), e.energy, e.owner);
                break;
            }
            default:
                return;
        }
        tally.merge(ev.kind().name(), 1, Integer::sum);
    }

    void send(Entity e, Event ev) {
        e.being.processEvent(this, ev);
        if (ev.kind() != EventKind.BEING_BORN)
            tally.merge(ev.kind().name() + "@" + e.being.getName(), 1, Integer::sum);
    }

    public float getEnergy(Being b) {
        return byBeing.get(b).energy;
    }

    public PointInfo getPointInfo(Being b) {
        return byBeing.get(b).cell;
    }

    public Object getOwner(Being b, Integer id) {
        return byId.get(id).owner;
    }

    public float getMass(Being b, Integer id) {
        return byId.get(id).mass;
    }

    public Integer getId(Being b) {
        return byBeing.get(b).id;
    }

    public int getTurnsCount() {
        return turn;
    }

    // Euclidean distance on the torus
    public float distance(Location a, Location b) {
        int dx = Math.abs(a.getX() - b.getX()), dy = Math.abs(a.getY() - b.getY());
        dx = Math.min(dx, width - dx);
        dy = Math.min(dy, height - dy);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // The reachable cell nearest the target
    public Location stepToward(Being b, Location target) {
        Location best = null;
        for (Location l : getReachableLocations(b))
            if (best == null || distance(l, target) < distance(best, target))
                best = l;
        return best;
    }

    // Every cell within the being's size of its cell
    public List<Location> getReachableLocations(Being b) {
        Entity e = byBeing.get(b);
        int r = (int) e.size;
        List<Location> out = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++) {
                Location l = cell(e.cell.loc.getX() + dx, e.cell.loc.getY() + dy).loc;
                if (distance(l, e.cell.loc) <= e.size && !out.contains(l))
                    out.add(l);
            }
        return out;
    }

    // The 8 cells around the being's cell
    public List<PointInfo> getNeighbourInfo(Being b) {
        Location c = byBeing.get(b).cell.loc;
        List<PointInfo> out = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (dx != 0 || dy != 0)
                    out.add(cell(c.getX() + dx, c.getY() + dy));
        return out;
    }

    Cell cell(int x, int y) {
        return cells[Math.floorMod(x, width)][Math.floorMod(y, height)];
    }
}
