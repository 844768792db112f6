/*
 * One entry of the bank's "states" list, offered in settings.
 */
package data;

public class StateInfo {
    public String name;

    public StateInfo(String name) {
        this.name = name;
    }
}
