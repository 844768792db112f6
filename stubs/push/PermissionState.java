// Stand-in for the push SDK's permission state.
package push;

public enum PermissionState { GRANTED, DENIED }
