// Stand-in for the push SDK's influence record.
package influence;

public class Influence {
}
