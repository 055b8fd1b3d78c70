#!/usr/bin/env bash
# Builds and starts the plug-in in a real Eclipse workbench, with the stand-ins of stubs/.
#   ./run.sh test                 build, then run the tests inside the framework (under Xvfb)
#   ./run.sh start                start the host application (settings: stubs/host.properties)
#   ./run.sh appserver DIR PORT USER PASSWORD   the application server stand-in for domain folder DIR
#   ./run.sh domain FILE PORT     the Tuxedo domain stand-in answering from data file FILE
# SKIP_BUILD=1 reuses the last build.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
target=$root/target

build() {
  [ -n "${SKIP_BUILD:-}" ] || mvn -B -q package
}

# launch APPLICATION EXTRA_BUNDLE JAVA_OPTIONS...: writes config.ini in target/run-<name>/config and launches;
# the workspace of the host application (target/run-host/workspace) is kept from one start to the next
launch() {
  local app=$1 extra=$2; shift 2
  local run=$target/run-${app##*.}
  rm -rf "$run/config" && mkdir -p "$run/config"
  local bundles=()
  for jar in "$target"/bundles/*.jar $extra; do
    local name=${jar##*/}
    case "$name" in
      org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue;;
      org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) bundles+=("reference\\:file\\:$jar@2\\:start");;
      org.eclipse.core.runtime-*|core-*|com.bea.tuxedo.control_*) bundles+=("reference\\:file\\:$jar@4\\:start");;
      *) bundles+=("reference\\:file\\:$jar");;
    esac
  done
  {
    echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
    echo "osgi.bundles.defaultStartLevel=4"
    echo "eclipse.application=$app"
    echo "osgi.checkConfiguration=true"
  } > "$run/config/config.ini"
  local xvfb=()
  if [ -z "${DISPLAY:-}" ]; then xvfb=(xvfb-run -a -s "-screen 0 1280x1024x24"); fi
  "${xvfb[@]}" java "$@" -Dosgi.framework=file:"$(ls "$target"/bundles/org.eclipse.osgi-*.jar)" \
    -jar "$(ls "$target"/bundles/org.eclipse.equinox.launcher-*.jar)" -install "$run" -configuration "$run/config" \
    -data "$run/workspace" -application "$app" -consoleLog -nosplash -clean
}

case "${1:-}" in
  test)
    build
    rm -rf "$target/run-testrunner"
    launch com.bea.tuxedo.control.testrunner "$target/tests/com.bea.tuxedo.control.tests_1.0.0.jar" \
      -Dstubs.dir="$target" -Dstubs.data="$root/stubs" 2>&1 | tee "$target/test.log"
    grep -Eq '^[0-9]+ passed, 0 failed$' "$target/test.log";;
  start)
    build
    launch com.bea.workshop.host "" -Dhost.settings="$root/stubs/host.properties";;
  appserver)
    shift; exec java -cp "$target/stubs.jar" appserver.AppServer "$@";;
  domain)
    shift; exec java -cp "$target/stubs.jar" tuxdomain.Listener "$@";;
  *)
    sed -n '2,8p' "$0"; exit 2;;
esac
