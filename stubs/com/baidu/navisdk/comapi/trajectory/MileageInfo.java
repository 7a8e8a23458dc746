// Stand-in for a record that the engine's trajectory recorder fills as an out-parameter; with no
// native recorder it stays as created.
package com.baidu.navisdk.comapi.trajectory;

public class MileageInfo {
}
