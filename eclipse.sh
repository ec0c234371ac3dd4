#!/usr/bin/env bash
# Builds the plug-in and starts Eclipse 4.26 with it on a fresh temporary workspace.
#   bash eclipse.sh        opens the IDE
#   bash eclipse.sh test   runs the tests inside the workbench, prints "N passed, N failed" and
#                          exits non-zero on a failure or when no test ran
set -eu
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml install
mvn -B -q package

plugins=/usr/lib/eclipse/plugins
tmp=$(mktemp -d)
bundles=()
for jar in $plugins/*.jar /usr/share/java/{icu4j,jna,jna-platform,atinject-jsr330-api,servlet-api,batik-css,batik-i18n,batik-util,batik-gui-util,commons-jxpath,geronimo-annotation-1.3-spec,xercesImpl,xml-resolver,xz,xml-apis-ext}.jar \
    "$PWD"/target/bundles/*.jar "$PWD"/target/com.bea.wlw.jsp.ui-*.jar; do
  case $jar in
    */org.eclipse.osgi_*|*/org.eclipse.equinox.launcher_*) continue ;;
    *-tests.jar) [ "${1:-}" = test ] || continue ;;
  esac
  case $jar in
    */org.eclipse.core.runtime_*) level=@start ;;
    */org.eclipse.equinox.common_*|*/org.eclipse.equinox.event_*|*/org.apache.felix.scr-*) level=@2:start ;;
    *) level= ;;
  esac
  bundles+=("reference:file:$(readlink -f "$jar")$level")
done
mkdir -p "$tmp/config"
{
  echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
} > "$tmp/config/config.ini"

app=org.eclipse.ui.ide.workbench
[ "${1:-}" = test ] && app=com.bea.wlw.jsp.ui.tests
run=(java -jar $plugins/org.eclipse.equinox.launcher_*.jar -install /usr/lib/eclipse
  -configuration "$tmp/config" -data "$tmp/ws" -application $app -nosplash -consoleLog)
if [ -n "${DISPLAY:-}" ]; then
  "${run[@]}"
else
  xvfb-run -a -s "-screen 0 1280x1024x24" "${run[@]}"
fi
